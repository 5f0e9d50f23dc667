/*
 * Turns one notification string into a title for display and a click action that opens the screen
 * the message refers to. messageContentReturn cuts the title off at the first '*' or '&'.
 * clickListener parses the text after that marker as "keyword|id" and either starts an activity at
 * once or asks BaseApiClient for data. Each callback stores its result in a shared field and posts
 * a what-code to mHandler. mHandler then reads those fields on its own thread and starts the
 * target activity, so the fields carry the state between the callbacks and the handler.
 */
package com.dorbedor.niulailexdd.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.activity.EduFragmentPublicDetail;
import com.dorbedor.niulailexdd.activity.MeOrderDetailActivity;
import com.dorbedor.niulailexdd.activity.ShareActivity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.niulailexdd.entity.GoodsListDeatilEntity;
import com.dorbedor.niulailexdd.entity.GoodsListEntity;
import com.dorbedor.niulailexdd.entity.GoodsListInfo;
import com.dorbedor.niulailexdd.entity.GroupEntityOne;
import com.dorbedor.niulailexdd.entity.GroupInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.meet.MeetActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each instance is bound to one message string, and its result fields belong to that message
 * alone, so each clickable message row needs its own instance.
 */
public class MessageContentDispose {

    private Context mContext;
    private BaseApplication mApplication;
    /**
     * The raw notification text. Its expected shapes are "title*tag|orderId" for order reminders
     * and "title&keyword|id" for all other messages.
     */
    private String messageConteen;
    /**
     * These are the Message.what codes that the BaseApiClient callbacks post and mHandler switches
     * on. Each value from 10 to 23 is distinct, and a new code must not reuse one of them.
     */
    private final static int LOAD_VIDEO_DATA_FINISH = 10;
    private final static int LOAD_DATA_FINISH = 11;
    private final static int LOAD_DATA_Expert = 12;
    private final static int LOAD_DATA_ADDGOODS = 13;
    private final static int LOAD_DATA_USER = 14;
    private final static int LOAD_DATA_GROUP = 15;
    private final static int LOAD_DATA_YUYUE = 16;
    private final static int LOAD_DATA_COURSE = 17;
    private final static int LOAD_DATA_SHARE = 18;
    private final static int LOAD_DATA_USERS = 19;
    private final static int LOAD_DATA_GOODS = 20;
    private final static int LOAD_DATA_COURSEDATIL = 21;
    private final static int LOAD_DATA_GOODS_DETAIL = 22;
    private final static int LOAD_DATA_HUIUSER = 23;

    /**
     * These result fields are written by the API callbacks and read by mHandler. A callback
     * assigns one only when the response status is 1. Otherwise the field keeps its earlier value,
     * which is either null or the result of an earlier click.
     */
    private GroupInfo groupInfo = null;
    private UserInfo userInfo = null;
    private OrderListInfo orderListInfo = null;
    private GoodsListInfo goodsListInfo = null;

    /**
     * courseInfos starts as an empty list, so size() checks work before any response arrives. Four
     * branches share it: 讲座未通过, 预约, 讲座通过 and 开通了. Whichever response lands last decides what the
     * handler sees.
     */
    List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
    List<GoodsListInfo> goodsListInfos = new ArrayList<GoodsListInfo>();

    /**
     * mHandler is created by a field initializer, which runs before this body. A no-argument
     * Handler binds to the Looper of the constructing thread, so construct this object on a thread
     * that has one, normally the UI thread.
     */
    public MessageContentDispose(Context context, String message_conteen, BaseApplication mApplication) {
        this.mApplication = mApplication;
        this.mContext = context;
        this.messageConteen = message_conteen;
    }

    /**
     * 返回的是消息标题
     *
     * @return
     */
    public String messageContentReturn() {

        String str = "";
        // The title is the text before the first '*'. For example, "Order shipped*s|42" gives
        // "Order shipped".
        int index = messageConteen.indexOf("*");

        // The check is index > 0, not >= 0, so a '*' at position 0 does not count as a marker, and
        // the code falls through to the '&' check.
        if (index > 0) {
            str = messageConteen.substring(0, index);
        } else {
            // When there is no usable '*', the title is the text before the first '&'. For
            // example, "Lecture approved&讲座通过|88" gives "Lecture approved". With neither marker
            // past position 0, the whole string is the title.
            int dex = messageConteen.indexOf("&");
            if (dex > 0) {
                str = messageConteen.substring(0, dex);
            } else {
                str = messageConteen;
            }
        }
        return str;

    }

    /***
     * 点击进入的判断
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        // The click handler uses the same marker priority as messageContentReturn. '*' means an
        // order reminder and opens the order screen directly. Otherwise the '&' suffix selects a
        // branch by keyword, and most branches go through an asynchronous API call and mHandler.
        @Override
        public void onClick(View v) {

            String[] strArray = null;
            String temp = null;
            String[] temp1 = null;
            // This is the same test as the title extraction, so the click action always agrees
            // with how the title was cut.
            int index = messageConteen.indexOf("*");
            //订单提醒
            if (index > 0) {
                // For "Order shipped*s|42", the split gives ["Order shipped", "s|42"], and then
                // temp1 is ["s", "42"]. The text after the '*' must contain a '|' followed by an
                // id, or indexing temp1[1] throws.
                strArray = messageConteen.split("\\*");
                OrderListInfo orderListInfo = new OrderListInfo();
                temp = strArray[1];
                temp1 = temp.split("\\|");
                Intent intent = new Intent(mContext, MeOrderDetailActivity.class);
                Bundle mBundle = new Bundle();
                // The second '|' field is passed to MeOrderDetailActivity under the key
                // "order_id".
                mBundle.putString("order_id", temp1[1]);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            } else {
                // String.split drops trailing empty strings, so "title&" yields one element and
                // the click does nothing.
                strArray = messageConteen.split("&");
                // Exactly two parts are required. A message with a second '&', or with no '&' at
                // all, is ignored silently.
                if (strArray.length == 2) {
                    // temp1[0] is the keyword that selects the branch, and temp1[1] is the id sent
                    // to the API. Every branch that reads temp1[1] needs a '|' in the suffix.
                    temp1 = strArray[1].split("\\|");
                    //未认证
                    if (temp1[0].equals("未认证")) {

                        // This branch loads the user named by the id. It posts LOAD_DATA_Expert
                        // only when the status is 1. Other statuses, failures and errors post
                        // nothing, so the click has no visible effect.
                        BaseApiClient.getUserSetting(mApplication, temp1[1], "", "", new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                UserEntity entity = ((UserEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        userInfo = entity.data;
                                        Message mMessage = mHandler.obtainMessage(LOAD_DATA_Expert, userInfo);
                                        mHandler.sendMessage(mMessage);
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                        //您的讲座未通过:您的讲座审请未通过，请重新编辑提交
                    } else if (temp1[0].equals("讲座未通过")) {


                        // This branch loads the course list filtered by the id, using the login
                        // API key.
                        BaseApiClient.domycourselist(mApplication, mApplication.getLoginApiKey(), "1", "100", "", "", "", "0", "", temp1[1], new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                CourseEntity entity = ((CourseEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        courseInfos = entity.data;
                                        break;
                                }
                                // The message is posted whatever the status was, so mHandler
                                // receives either the new list or whatever courseInfos held
                                // before.
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_FINISH, courseInfos);
                                mHandler.sendMessage(mMessage);
                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });


                        //理财未通过
                    } else if (temp1[0].equals("理财未通过")) {
                        // This branch requests the goods list for the logged-in user with the id
                        // as a filter. The result is stored in goodsListInfos and posted as
                        // LOAD_DATA_ADDGOODS even when the status is not 1.
                        BaseApiClient.dogoodslist(mApplication, "", mApplication.getLoginUid(), "", "", "", "0", "11", temp1[1], mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {

                            @Override
                            public void onSuccess(Object data) {
                                GoodsListEntity entity = ((GoodsListEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        goodsListInfos = entity.data;
                                        break;
                                }
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_ADDGOODS, goodsListInfos);
                                mHandler.sendMessage(mMessage);

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });


                    } else if (temp1[0].equals("未支付")) {
                        // An unpaid order needs no lookup. The id goes straight to the order
                        // detail screen as "order_id", just like the '*' form.
                        Intent mIntent = new Intent(mContext, MeOrderDetailActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("order_id", temp1[1]);
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);
                    } else if (temp1[0].equals("约课")) {


                        // This branch fetches the user by id and posts LOAD_DATA_USER only on
                        // status 1.
                        BaseApiClient.getUserSetting(mApplication, temp1[1], "", "", new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                UserEntity entity = ((UserEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        userInfo = entity.data;
                                        Message mMessage = mHandler.obtainMessage(LOAD_DATA_USER, userInfo);
                                        mHandler.sendMessage(mMessage);
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });


                        //加群
                    } else if (temp1[0].equals("加群")) {

                        // This branch fetches the group by id. The message is always posted, and
                        // the LOAD_DATA_GROUP case opens the chat only if groupInfo is non-null.
                        BaseApiClient.getgroupinfo(mApplication, temp1[1], new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                GroupEntityOne entity = ((GroupEntityOne) data);
                                switch (entity.status) {

                                    case 1:
                                        groupInfo = entity.data;
                                        break;
                                }
                                //群
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_GROUP, groupInfo);
                                mHandler.sendMessage(mMessage);
                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                        //预约
                    } else if (temp1[0].equals("预约")) {

                        // This branch requests the live product list for the logged-in user, with
                        // the id as a filter. It is the only branch whose onFailure and onError
                        // also post a message.
                        BaseApiClient.dotv_productlist(mApplication, mApplication.getLoginUid(), "1", "", "", "", "", temp1[1], "", new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                CourseEntity entity = ((CourseEntity) data);
                                switch (entity.status) {
                                    case 1:
                                        courseInfos = entity.data;
                                        break;
                                }
                                //直播
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_YUYUE, courseInfos);
                                mHandler.sendMessage(mMessage);

                            }

                            @Override
                            public void onFailure(String message) {
                                // On failure, LOAD_DATA_YUYUE is still posted. The handler then
                                // acts on whatever courseInfos already holds, and does nothing if
                                // that list is empty or null.
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_YUYUE, courseInfos);
                                mHandler.sendMessage(mMessage);
                            }

                            @Override
                            public void onError(Exception e) {
                                // Errors are handled the same way as failures.
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_YUYUE, courseInfos);
                                mHandler.sendMessage(mMessage);
                            }
                        });
                    } else if (temp1[0].equals("身份未通过")) {
                        //身份未通过

                    } else if (temp1[0].equals("讲座通过")) {
                        //讲座通过
                        BaseApiClient.domycourselist(mApplication, mApplication.getLoginApiKey(), "1", "100", "", "", "", "0", "", temp1[1], new BaseApiClient.ClientCallback() {
                            // For 讲座通过, the branch reloads the lecture by id. The result goes to
                            // LOAD_DATA_SHARE, which opens the share screen for the first course
                            // in the list.
                            @Override
                            public void onSuccess(Object data) {

                                CourseEntity entity = ((CourseEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        courseInfos = entity.data;
                                        break;
                                }
                                // This message is posted for any status, so an earlier non-empty
                                // courseInfos would be shared if this request returned a non-1
                                // status.
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_SHARE, courseInfos);
                                mHandler.sendMessage(mMessage);
                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    } else if (temp1[0].equals("投顾")) {
                        //投顾
                        BaseApiClient.getUserSetting(mApplication, temp1[1], "", "", new BaseApiClient.ClientCallback() {
                            // This branch fetches the user by id and posts LOAD_DATA_USERS only on
                            // status 1. The 简历 branch posts the same code.
                            @Override
                            public void onSuccess(Object data) {
                                UserEntity entity = ((UserEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        userInfo = entity.data;
                                        Message mMessage = mHandler.obtainMessage(LOAD_DATA_USERS, userInfo);
                                        mHandler.sendMessage(mMessage);
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                        //理财
                    } else if (temp1[0].equals("理财")) {

                        // This branch fetches one goods item by id for the logged-in user. The
                        // item arrives in the entity's newid field, not data.
                        BaseApiClient.dogoods_details(mApplication, temp1[1], mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {


                                GoodsListDeatilEntity entity = ((GoodsListDeatilEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        // goodsListInfo is also read by LOAD_DATA_GOODS_DETAIL, so
                                        // a later 理财通过 click on the same instance can reuse this
                                        // value if its own request returns a non-1 status.
                                        goodsListInfo = entity.newid;
                                        break;
                                }
                                // LOAD_DATA_GOODS is posted with the current goodsListInfo,
                                // whether or not this response replaced it.
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_GOODS, goodsListInfo);
                                mHandler.sendMessage(mMessage);

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });


                    } else if (temp1[0].equals("开通了")) {

                        // For 开通了, the branch loads the public course list filtered by the id and
                        // fills the shared courseInfos.
                        BaseApiClient.docourselist(mApplication, "", "1", "100", "", "", "", "", "", temp1[1], "", new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                CourseEntity entity = ((CourseEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        courseInfos = entity.data;
                                        break;
                                }
                                // The LOAD_DATA_COURSEDATIL case reads courseInfos directly and
                                // opens the detail screen for its first element.
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_COURSEDATIL, goodsListInfo);
                                mHandler.sendMessage(mMessage);
                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });


                    } else if (temp1[0].equals("理财通过")) {

                        // This is the same goods lookup as the 理财 branch, but it posts
                        // LOAD_DATA_GOODS_DETAIL, which opens the share screen for the item.
                        BaseApiClient.dogoods_details(mApplication, temp1[1], mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {


                                GoodsListDeatilEntity entity = ((GoodsListDeatilEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        goodsListInfo = entity.newid;
                                        break;
                                }
                                Message mMessage = mHandler.obtainMessage(LOAD_DATA_GOODS_DETAIL, goodsListInfo);
                                mHandler.sendMessage(mMessage);

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });


                    } else if (temp1[0].equals("简历")) {

                        // This branch looks up the user by id and posts LOAD_DATA_USERS on status
                        // 1, the same as 投顾.
                        BaseApiClient.getUserSetting(mApplication, temp1[1], "", "", new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                UserEntity entity = ((UserEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        userInfo = entity.data;
                                        //投顾
                                        Message mMessage = mHandler.obtainMessage(LOAD_DATA_USERS, userInfo);
                                        mHandler.sendMessage(mMessage);
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                    } else if (temp1[0].equals("会员过期")) {

                        // Membership messages ignore temp1[1] and look up the logged-in user
                        // instead. Only a status of 1 posts LOAD_DATA_HUIUSER.
                        BaseApiClient.getUserSetting(mApplication, mApplication.getLoginUid(), "", "", new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                UserEntity entity = ((UserEntity) data);
                                switch (entity.status) {

                                    case 1:
                                        userInfo = entity.data;
                                        //会员
                                        Message mMessage = mHandler.obtainMessage(LOAD_DATA_HUIUSER, userInfo);
                                        mHandler.sendMessage(mMessage);
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });


                        //  您的会员权限已到期,请重新购买
                    } else if (temp1[0].equals("会员权限")) {
                        // This is the same logged-in user lookup and message as the 会员过期 branch.
                        BaseApiClient.getUserSetting(mApplication, mApplication.getLoginUid(), "", "", new BaseApiClient.ClientCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                UserEntity entity = ((UserEntity) data);
                                switch (entity.status) {

                                    case 1:

                                        userInfo = entity.data;
                                        //会员
                                        Message mMessage = mHandler.obtainMessage(LOAD_DATA_HUIUSER, userInfo);
                                        mHandler.sendMessage(mMessage);
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(String message) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                }
            }


        }
    };

    /**
     * 判断字符串是否全为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Null and empty strings return false before the regex runs. The regex alone would accept
        // "" because '*' allows zero digits.
        if (str != null && !str.isEmpty()) {
            // matches() must cover the whole string. "12345" gives true, while "g12" and "12 "
            // give false. Only ASCII digits 0 to 9 count, and the pattern is compiled again on
            // each call.
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
        } else {
            return false;
        }
    }

    /**
     * The lint check on an anonymous inner Handler is suppressed. This Handler holds a reference
     * to this object, and so to mContext, while messages are queued for it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every case with an action reads the shared result fields rather than msg.obj, so the
            // outcome depends on what the callbacks last stored.
            switch (msg.what) {

                case LOAD_VIDEO_DATA_FINISH:

                    break;
                case LOAD_DATA_USER:

                    break;
                case LOAD_DATA_GROUP:

                    // groupInfo stays null until a group lookup returns status 1. If it is null,
                    // the click does nothing.
                    if (groupInfo != null) {

                        FriendInfo friendInfo2 = new FriendInfo();
                        // The group is wrapped as a FriendInfo so the chat screen can open it like
                        // a contact. friendid and user_id are the logged-in user, not the group.
                        friendInfo2.friendid = mApplication.getLoginUid();
                        friendInfo2.user_head = "";
                        friendInfo2.user_id = mApplication.getLoginUid();
                        // Both user_name and realname take the group name, so the chat shows the
                        // group's name as the peer's name.
                        friendInfo2.user_name = groupInfo.groupname;
                        friendInfo2.realname = groupInfo.groupname;
                        // guid and groupid both hold the group id. The isNumeric test below
                        // depends on guid.
                        friendInfo2.guid = groupInfo.groupid;
                        friendInfo2.groupid = groupInfo.groupid;


                        friendInfo2.groupname = groupInfo.groupname;
                        friendInfo2.groupcreator = groupInfo.groupcreator;
                        friendInfo2.grouptype = groupInfo.grouptype;
                        friendInfo2.groupbulletin = groupInfo.groupbulletin;
                        friendInfo2.grouptheme = groupInfo.grouptheme;
                        friendInfo2.grouptime = groupInfo.grouptime;
                        friendInfo2.groupmode = groupInfo.groupmode;
                        friendInfo2.domainid = groupInfo.domainid;
                        friendInfo2.membercount = groupInfo.membercount;
                        friendInfo2.img = groupInfo.img;
                        friendInfo2.group_info = groupInfo.group_info;
                        friendInfo2.groupmemberid = groupInfo.groupmemberid;
                        friendInfo2.user_id = mApplication.getLoginUid();


                        // CommonValue.CHAT_MESSAGE is a static global that is set before the chat
                        // opens. A guid made only of digits gets an empty string, and any other
                        // guid, for example "g12", gets the fixed value.
                        if (!isNumeric(friendInfo2.guid)) {
                            CommonValue.CHAT_MESSAGE = "12341234";
                        } else {
                            CommonValue.CHAT_MESSAGE = "";
                        }


                        // The chat receives the group as "UserInfo" and a fixed "message" extra.
                        Intent mIntent = new Intent(mContext, ChatActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("UserInfo", friendInfo2);
                        mBundle.putString("message", "120");
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);

                    }

                    break;
                case LOAD_DATA_YUYUE:

                    // This case also checks for null, because the onFailure and onError paths post
                    // without any new data.
                    if (courseInfos != null && courseInfos.size() > 0) {

                        LiveInfo mLiveInfo = new LiveInfo();
                        // Only the first course in the list is used. Its groupid, productname,
                        // owner and date range feed LiveInfo.
                        mLiveInfo.groupid = courseInfos.get(0).groupid;
                        mLiveInfo.groupname = courseInfos.get(0).productname;
                        mLiveInfo.memberid = courseInfos.get(0).user_id;
                        mLiveInfo.date_end = courseInfos.get(0).date_end;
                        mLiveInfo.date_start = courseInfos.get(0).date_start;


                        CourseProductInfo courseProductInfo = new CourseProductInfo();
                        courseProductInfo.courseid = courseInfos.get(0).course_id;
                        courseProductInfo.id = courseInfos.get(0).product_id;
                        courseProductInfo.user_id = courseInfos.get(0).user_id;
                        // unitprice and price are both set to the course price.
                        courseProductInfo.unitprice = courseInfos.get(0).price;
                        courseProductInfo.price = courseInfos.get(0).price;
                        courseProductInfo.groupid = courseInfos.get(0).groupid;
                        courseProductInfo.productname = courseInfos.get(0).productname;
                        courseProductInfo.date_start = courseInfos.get(0).date_start;
                        courseProductInfo.date_end = courseInfos.get(0).date_end;
                        // type is set to the fixed value "CHECK".
                        courseProductInfo.type = "CHECK";

                        // The intent is built with the application context, but it is started
                        // through mContext, the context given to the constructor.
                        Intent intent = new Intent(mApplication, MeetActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("LiveInfo", mLiveInfo);
                        mBundle.putSerializable("courseProductInfo", courseProductInfo);
                        mBundle.putSerializable("courseInfo", courseInfos.get(0));
                        // The "AudioVideo" extra is the fixed integer 273.
                        mBundle.putInt("AudioVideo", 273);
                        intent.putExtras(mBundle);
                        mContext.startActivity(intent);
                    }

                    break;
                case LOAD_DATA_Expert:

                    break;
                case LOAD_DATA_COURSEDATIL:

                    // This case checks only size(), so it relies on entity.data having been
                    // non-null when it was assigned.
                    if (courseInfos.size() > 0) {

                        CourseInfo mCourseInfo = courseInfos.get(0);
                        Intent mIntent = new Intent(mContext, EduFragmentPublicDetail.class);
                        Bundle mBundle = new Bundle();
                        // This local UserInfo hides the field of the same name. The field set by
                        // the user lookups is left unchanged.
                        UserInfo userInfo = new UserInfo();
                        userInfo.user_id = courseInfos.get(0).user_id;
                        userInfo.user_head = courseInfos.get(0).user_head;
                        userInfo.user_name = courseInfos.get(0).user_name;
                        userInfo.realname = courseInfos.get(0).realname;
                        userInfo.guid = courseInfos.get(0).guid;
                        mBundle.putSerializable("UserInfo", userInfo);
                        mBundle.putSerializable("CourseInfo", mCourseInfo);
                        // The "course_type" extra is added only for coursetype "0". coursetype
                        // must be non-null, because equals is called on it.
                        if (mCourseInfo.coursetype.equals("0"))
                            mBundle.putString("course_type", "112");
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);
                    }

                    break;

                case LOAD_DATA_FINISH:

                    break;
                case LOAD_DATA_ADDGOODS:


                    break;
                case LOAD_DATA_GOODS_DETAIL:
                    // goodsListInfo must be non-null, which needs a status-1 response from this
                    // click or an earlier goods lookup on this instance.
                    if (goodsListInfo != null) {

                        Intent mIntent = new Intent(mContext, ShareActivity.class);
                        Bundle mBundle = new Bundle();
                        // The name is wrapped in literal double quotes, so a goods name of Fund A
                        // is passed as "Fund A".
                        mBundle.putString("name", "\"" + goodsListInfo.goods_name + "\"");
                        mBundle.putString("info", goodsListInfo.goods_desc);
                        mBundle.putString("id", goodsListInfo.goods_id);
                        mBundle.putString("code", "goods");
                        mBundle.putString("shareStatus", "理财");
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);

                    }

                    break;
                case LOAD_DATA_USERS:

                    break;

                case LOAD_DATA_SHARE:

                    // This case shares the first course, and it also calls size() without a null
                    // check.
                    if (courseInfos.size() > 0) {
                        CourseInfo courseInfo = courseInfos.get(0);

                        Intent mIntent = new Intent(mContext, ShareActivity.class);
                        Bundle mBundle = new Bundle();
                        // As in the goods case, the course name is passed wrapped in literal
                        // double quotes.
                        mBundle.putString("name", "\"" + courseInfo.coursename + "\"");
                        mBundle.putString("info", courseInfo.course_info);
                        mBundle.putString("id", courseInfo.id);
                        mBundle.putString("code", "course");
                        mBundle.putString("shareStatus", "讲座");
                        // Beyond the fields used in the goods case, the course share also passes
                        // its coursetype and its cover picture as "image".
                        mBundle.putString("coursetype", courseInfo.coursetype);
                        mBundle.putString("image", courseInfo.coverpic);
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);

                    }


                    break;
                case LOAD_DATA_COURSE:

                    if (orderListInfo != null) {

                        Intent mIntent = new Intent(mContext, EduFragmentPublicDetail.class);
                        Bundle mBundle = new Bundle();
                        CourseInfo courseInfo = new CourseInfo();

                        courseInfo.coursename = orderListInfo.coursename;
                        courseInfo.coverpic = orderListInfo.coverpic;
                        courseInfo.realname = orderListInfo.realname;
                        courseInfo.totalprice = orderListInfo.totalprice;
                        courseInfo.playcount = orderListInfo.playcount;
                        courseInfo.course_info = orderListInfo.course_info;
                        courseInfo.id = orderListInfo.courseid;
                        courseInfo.user_id = orderListInfo.user_id;

                        UserInfo userInfo = new UserInfo();
                        userInfo.user_id = orderListInfo.user_id;

                        mBundle.putSerializable("UserInfo", userInfo);
                        mBundle.putSerializable("courseInfo", courseInfo);
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);

                    }


                    break;


            }
        }
    };


}
