package com.dorbedor.niulailexdd;

import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.AdvertisementlistEntity;
import com.dorbedor.niulailexdd.entity.CheckSavepProductEntity;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.ConsultlistEntity;
import com.dorbedor.niulailexdd.entity.GivingEntity;
import com.dorbedor.niulailexdd.entity.HomePageEntity;
import com.dorbedor.niulailexdd.entity.LabelEnrity;
import com.dorbedor.niulailexdd.entity.LeaguerListEntity;
import com.dorbedor.niulailexdd.entity.PublicEntity;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.WeChatEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import android.app.Application;
import android.os.Build;
import com.dorbedor.niulailexdd.entity.LiveEntity;
import com.dorbedor.niulailexdd.entity.RegionEntity;
import com.dorbedor.niulailexdd.entity.VideoHeadEntity;
import com.dorbedor.util.AESCrypt;
import com.dorbedor.niulailexdd.entity.FriendEntity;
import com.dorbedor.niulailexdd.entity.GroupEntity;
import com.dorbedor.niulailexdd.entity.GroupEntityOne;
import com.dorbedor.niulailexdd.entity.UserListEntity;
import com.dorbedor.niulailexdd.entity.VideoEntity;
import com.dorbedor.niulailexdd.entity.CommentsEntity;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.OrderDteailEntity;
import com.dorbedor.niulailexdd.entity.OrderListEntity;
import com.dorbedor.niulailexdd.entity.ProjectUserEntity;
import com.dorbedor.niulailexdd.entity.StrangerEntity;
import com.dorbedor.niulailexdd.entity.UserDetail;
import com.dorbedor.niulailexdd.entity.WeiboEntity;
import com.dorbedor.niulailexdd.entity.CourseDetailEntity;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.NearsEntity;
import com.dorbedor.niulailexdd.entity.CatListEntity;
import com.dorbedor.niulailexdd.entity.GroupListEntity;
import com.dorbedor.niulailexdd.entity.GroupTypeEntity;
import com.dorbedor.niulailexdd.entity.RemindListEntity;
import com.dorbedor.niulailexdd.entity.CourseTimeEntity;
import com.dorbedor.niulailexdd.entity.GoodsListDeatilEntity;
import com.dorbedor.niulailexdd.entity.GoodsListEntity;
import com.dorbedor.niulailexdd.entity.BankCardEntity;
import com.dorbedor.niulailexdd.entity.GoodsAttrEntity;
import com.dorbedor.niulailexdd.entity.KblogsEntity;
import com.dorbedor.niulailexdd.entity.StockEntity;
import com.dorbedor.niulailexdd.entity.StockInfo;
import com.dorbedor.niulailexdd.entity.StockNewsEntity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import com.dorbedor.niulailexdd.entity.Update;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.tools.AudioRecoderManager;
import com.dorbedor.util.MD5Util;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

public class BaseApiClient {

    /**
     * Charset name as a constant; getHttpClient passes the same text to setContentCharset as its
     * own literal rather than reading this field.
     */
    public final static String UTF_8 = "UTF-8";

    /**
     * 升序
     */
    public final static String ASC = "ascend";
    /**
     * 降序
     */
    public final static String DESC = "descend";

    /**
     * Error text offered to callers; uploadFile and modifiedUser pass the same text as a literal
     * to onFailure, while the other methods forward HttpException.getMessage() instead.
     */
    public static final String message_error = "服务器连接有问题";

    /**
     * Timeouts in milliseconds; getHttpClient uses the same values, 30000 for connecting and 20000
     * for reads, written as literals, and getHttpGet and getHttpPost also set the 20000 read
     * timeout on each method.
     */
    private static final int TIMEOUT_CONNECTION = 30000;
    private static final int TIMEOUT_SOCKET = 20000;
    /**
     * Three attempts, the count that getNetBitmap and http_get write as a literal in their retry
     * loops.
     */
    private static final int RETRY_TIME = 3;

    /**
     * Cookie header value for the blocking HttpClient path; getCookie loads it from the app
     * property "cookie" while it is null or empty, and cleanCookie empties it so that the next
     * getCookie call reloads it.
     */
    private static String appCookie;
    /**
     * User-Agent header text, built once by getUserAgent from package and device details and then
     * reused for the rest of the process.
     */
    private static String appUserAgent;
    /**
     * Cache handle shared by every caching method; most reassign it from ACache.get(appContext)
     * before their lookup, and the response callbacks read this static field when they run, so
     * they use whatever instance it holds at that moment.
     */
    private static ACache mCache;

    private static void saveCache(final BaseApplication appContext, final String key, final Serializable entity) {
    }

    /**
     * 发送手机验证码
     *
     * @param appContext
     * @param callback
     */
    public static void sendPhoneCode(final BaseApplication appContext, String user_phone, final ClientCallback callback) {
        // Sends act=sendphonecode with user_phone to the empty relative path, so the server action
        // is chosen by the act field rather than by a query string; the reply text is parsed as a
        // CommonEntity and handed to onSuccess whatever status it carries, so the caller reads
        // status and msg to learn whether a code was sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "sendphonecode");
        params.addBodyParameter("user_phone", user_phone);
        QYRestClient.post("", params, new RequestCallBack() {
            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                // Only the exception's message is forwarded; the second argument s is dropped,
                // which is the same in every request method below.
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    // The reply body is turned into text with toString and parsed; an IOException
                    // from parsing is printed and reported through onError, so exactly one of
                    // onSuccess or onError follows a reply.
                    String user_infoString = responseInfo.result.toString();
                    CommonEntity user = CommonEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }
            }
        });
    }

    public static void checkPhoneCode(final BaseApplication appContext, String user_phone, String user_code, final ClientCallback callback) {
        // Pairs with sendPhoneCode: posts act=checkphonecode with the phone number and the code
        // the user typed, again to the empty path, and returns the parsed CommonEntity so the
        // caller can read the server's verdict from its status and msg.
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "checkphonecode");
        params.addBodyParameter("user_phone", user_phone);
        params.addBodyParameter("user_code", user_code);
        QYRestClient.post("", params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    CommonEntity user = CommonEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 取服务器时间
     *
     * @param appContext
     * @param callback
     */
    public static void get_service_time(final BaseApplication appContext, final ClientCallback callback) {
        // Fetches a value from the server and stores its msg text through
        // appContext.setServiceTime before calling onSuccess. That stored value is what the
        // caching methods later pass to mCache.put as their third argument, so a put made before
        // this call completes uses whatever value appContext held until then.
        RequestParams params = new RequestParams();
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Webindex&a=get_service_time", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    AdvertisementlistEntity user = AdvertisementlistEntity.parse(user_infoString);
                    // Stored before the callback runs, so code inside onSuccess already sees the
                    // new value through getServiceTime.
                    appContext.setServiceTime(user.msg);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * Sends the fee, body text and order id to the WeChat preorder endpoint and parses a
     * WeChatEntity. Like get_service_time it writes the reply's msg into appContext through
     * setServiceTime, so after this reply the third argument of later cache puts is this reply's
     * msg text.
     */
    public static void wechat_preorder(final BaseApplication appContext, String order_fee, String order_body, String order_id, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("android_version", appContext.getVersionName());
        params.addBodyParameter("order_fee", order_fee);
        params.addBodyParameter("order_body", order_body);
        params.addBodyParameter("order_id", order_id);
        QYRestClient.post("?m=Orders&a=wechat_preorder", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    WeChatEntity user = WeChatEntity.parse(user_infoString);
                    appContext.setServiceTime(user.msg);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 取广告
     *
     * @param appContext
     * @param callback
     */
    public static void doadvertisementlist(final BaseApplication appContext, final String section, final ClientCallback callback) {
        // Looks up the reply for one ad section in the cache under "section+" plus the section;
        // for a section "home" the key is "section+home". A non-empty cached string is parsed and
        // given to onSuccess at once on the calling thread, and no request is sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("section", section);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        // A cached string that fails to parse is only printed: neither onSuccess nor onError is
        // called, and no request is sent in its place.
        if (!StringUtils.isEmpty(mCache.getAsString("section+" + section))) {
            String user_infoString = mCache.getAsString("section+" + section);
            try {
                AdvertisementlistEntity user = AdvertisementlistEntity.parse(user_infoString);
                if (user_infoString != null) {
                    callback.onSuccess(user);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            QYRestClient.post("?m=Product&a=doadvertisementlist", params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        AdvertisementlistEntity user = AdvertisementlistEntity.parse(user_infoString);
                        // Only replies with status 1 or more are stored, so error replies are
                        // fetched again on the next call; the raw reply text is stored, not the
                        // entity, and it is parsed again on every hit.
                        if (user != null && user.status >= 1) {
                            mCache.put("section+" + section, user_infoString, appContext.getServiceTime());
                        }
                        // Called whether or not the reply was stored, so the caller must check
                        // status itself.
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        callback.onError(e1);
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

    /**
     * Posts a refund request as multipart via filepost. The returnreson and returndescript
     * arguments go out as returnreason and returndescription, and each voucher path becomes a file
     * part numbered from 1. returnvoucher must not be null, since size() is called on it; an empty
     * list sends no file parts and the text fields alone.
     */
    public static void doapplication_refund(final BaseApplication appContext, String user_id, String order_id, String returnreson,
                                            String returndescript, List<String> returnvoucher, String apikey, String returnamount, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("returnreason", returnreson);
        params.addBodyParameter("returndescription", returndescript);
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("returnamount", returnamount);
        params.addBodyParameter("android_version", appContext.getVersionName());
        if (returnvoucher.size() > 0) {
            for (int i = 0; i < returnvoucher.size(); i++) {
                // Example: paths "/a.jpg" and "/b.jpg" give parts returnvoucher1 and
                // returnvoucher2 in list order; each File is built from the path as given, with no
                // check here that the file exists.
                File file = new File(returnvoucher.get(i));
                params.addBodyParameter("returnvoucher" + (i + 1), file);
            }
        }
        QYRestClient.filepost("?m=Orders&a=doapplication_refund", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    CommonEntity user = CommonEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * Logs in through the empty path with act=login, sending the account as user_mobile_or_email
     * and the password as given, with versionInfo and deviceInfo each a single space. Returns a
     * parsed UserEntity; getLogincheck is a separate login call that uses the Index dologincheck
     * endpoint and sends the app version instead.
     */
    public static void login(final BaseApplication appContext, String mobile, String password, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "login");
        params.addBodyParameter("user_mobile_or_email", mobile);
        params.addBodyParameter("user_pass", password);
        params.addBodyParameter("versionInfo", " ");
        params.addBodyParameter("deviceInfo", " ");
        QYRestClient.post("", params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    UserEntity user = UserEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 得到资讯列表
     *
     * @param appContext
     * @param p
     * @param callback
     */
    public static void getconsultlist(final BaseApplication appContext, final String p, final String content_id, final String news_cat,
                                      final ClientCallback callback) {
        // Fetches one page of news items; the content_id argument is sent under the field name
        // type. The cache key joins p, content_id, news_cat and the version name, so p "1",
        // content_id "2", news_cat "3" and version "1.0" give
        // "p+1content_id+2news_cat+3android_version+1.0", and a new app version never reads
        // entries stored by an older one.
        RequestParams params = new RequestParams();
        params.addBodyParameter("p", p);
        params.addBodyParameter("type", content_id);
        params.addBodyParameter("news_cat", news_cat);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        // A cache hit answers synchronously; unlike doadvertisementlist, a cached string that
        // fails to parse is reported through onError rather than dropped.
        if (!StringUtils.isEmpty(mCache.getAsString("p+" + p + "content_id+" + content_id + "news_cat+" + news_cat + "android_version+" + appContext.getVersionName()))) {
            try {
                ConsultlistEntity user = ConsultlistEntity.parse(mCache.getAsString("p+" + p + "content_id+" + content_id + "news_cat+" + news_cat + "android_version+" + appContext.getVersionName()));
                callback.onSuccess(user);
            } catch (IOException e1) {
                e1.printStackTrace();
                callback.onError(e1);
            }
        } else {
            QYRestClient.post("?m=Course&a=dotv_newslist", params, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        ConsultlistEntity user = ConsultlistEntity.parse(user_infoString);
                        // Stored only when status is above zero, under the same key text as the
                        // lookup above; the two strings must stay identical or the cache is never
                        // hit.
                        if (user != null && user.status > 0) {
                            mCache.put("p+" + p + "content_id+" + content_id + "news_cat+" + news_cat + "android_version+" + appContext.getVersionName(), user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        callback.onError(e1);
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

    /**
     * 会员套餐列表
     *
     * @param appContext
     * @param usertype
     * @param callback
     */
    public static void product_taocan_list(final BaseApplication appContext, String usertype, final ClientCallback callback) {
        // Requests the membership package list for a user type through the ?s=Product/... path
        // form instead of ?m=...&a=..., and parses a LeaguerListEntity. It sends no
        // android_version and uses no cache, so every call reaches the server.
        RequestParams params = new RequestParams();
        params.addBodyParameter("usertype", usertype);
        QYRestClient.post("?s=Product/doproduct_taocan_list", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    LeaguerListEntity user = LeaguerListEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 首页页面
     *
     * @param appContext
     * @param callback
     */
    public static void dopageHomeList(final BaseApplication appContext, String user_id, final ClientCallback callback) {
        // Loads the home page data. The cache key is the fixed text "dopageHomeList", so a stored
        // reply answers later calls for any user_id while it stays in the cache; user_id only
        // matters on the calls that actually reach the server.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        if (!StringUtils.isEmpty(mCache.getAsString("dopageHomeList"))) {
            try {
                HomePageEntity user = HomePageEntity.parse(mCache.getAsString("dopageHomeList"));
                callback.onSuccess(user);
            } catch (IOException e1) {
                e1.printStackTrace();
                callback.onError(e1);
            }
        } else {
            QYRestClient.post("?s=Product/dopageHomeList", params, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        HomePageEntity user = HomePageEntity.parse(user_infoString);
                        // Stored only when the reply has data and status at least 1; a reply with
                        // a null data field still reaches onSuccess but is not kept.
                        if (user.data != null && user.status >= 1) {
                            mCache.put("dopageHomeList", user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        callback.onError(e1);
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

    /**
     * 提交支付认证资料
     *
     * @param appContext
     * @param user_id
     * @param product_id
     * @param ordernumber
     * @param callback
     */
    public static void dopay_authen(final BaseApplication appContext, String user_id, String product_id, String ordernumber, String apikey,
                                    String education, String schoolname, String IDcard, String realname, String tea_certificate, final ClientCallback callback) {
        // Submits payment verification details with post. education is a file path: when non-empty
        // it is attached as a File part named education, and when empty it is left out.
        // schoolname, IDcard, realname and tea_certificate go as text fields, and the reply is
        // parsed as a PublicEntity rather than a CommonEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("ordernumber", ordernumber);
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("android_version", appContext.getVersionName());
        if (!StringUtils.isEmpty(education)) {
            File MyIDcard_img = new File(education);
            params.addBodyParameter("education", MyIDcard_img);
        }
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("schoolname", schoolname);
        params.addBodyParameter("IDcard", IDcard);
        params.addBodyParameter("realname", realname);
        params.addBodyParameter("tea_certificate", tea_certificate);
        QYRestClient.post("?m=Orders&a=dopay_authen", params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    PublicEntity user = PublicEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 兑换优惠卷
     */
    public static void dodelredpack(final BaseApplication appContext, String user_id, String apikey, String price, String type, final ClientCallback callback) {
        // Sends a coupon exchange with price and type and parses the reply as a UserEntity, not a
        // CommonEntity, so the caller reads the outcome from UserEntity's status, msg and data.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("price", price);
        params.addBodyParameter("type", type);
        QYRestClient.post("?m=Orders&a=dodelredpack", params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    UserEntity user = UserEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 得到课程时间表
     *
     * @param appContext
     * @param callback
     */
    public static void doget_product_date(final BaseApplication appContext, String user_id, String product_id, String apikey, String channelid, final ClientCallback callback) {
        // Requests the course schedule for a product; channelid is sent under the field name
        // channel_id. The reply is parsed as a UserEntity, so the caller reads the schedule out of
        // that entity's fields.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("channel_id", channelid);
        params.addBodyParameter("apikey", apikey);
        QYRestClient.post("?m=Course&a=doget_product_date", params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    UserEntity user = UserEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 获取用户信息,优先读取本地缓存
     *
     * @param appContext
     * @param id
     * @param callback
     */
    public static void getUserSetting(final BaseApplication appContext, final String id, String user_name, String auth_info, final ClientCallback callback) {
        // Returns a user profile, trying the cache key "id+" plus id first, so id "42" uses
        // "id+42". Unlike the other cached methods, a cached string that fails to parse falls
        // through to a network request instead of ending the call silently.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        params.addBodyParameter("user_name", user_name);
        params.addBodyParameter("auth_info", auth_info);
        mCache = ACache.get(appContext);
        if (!StringUtils.isEmpty(mCache.getAsString("id+" + id))) {
            try {
                UserEntity user = UserEntity.parse(mCache.getAsString("id+" + id));
                callback.onSuccess(user);
                // This return skips the request only when parsing succeeded; an IOException leaves
                // the try block and the request below is sent.
                return;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        QYRestClient.post("?m=Index&a=dogetuser", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    UserEntity user = UserEntity.parse(user_infoString);
                    callback.onSuccess(user);
                    // This put has no third argument, unlike the puts that pass getServiceTime,
                    // and it runs after onSuccess has already returned, so the callback cannot see
                    // the stored entry.
                    if (user != null && user.status >= 1) {
                        mCache.put("id+" + id, user_infoString);
                    }
                } catch (IOException e1) {
                    // A parse failure on this path is only printed; the caller receives no
                    // callback at all.
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * Resolves a user through the in-memory map appContext.mCacheUserInfo rather than ACache. On a
     * hit it builds a UserEntity around the stored data with status 1 and a fixed success message
     * and calls onSuccess without any request; the map lives only as long as the application
     * object.
     */
    public static void getUser(final BaseApplication appContext, final String id, String user_name, String auth_info, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", id);
        params.addBodyParameter("user_name", user_name);
        params.addBodyParameter("auth_info", auth_info);
        params.addBodyParameter("android_version", appContext.getVersionName());
        if (appContext.mCacheUserInfo.containsKey(id)) {
            UserEntity user = new UserEntity();
            user.data = appContext.mCacheUserInfo.get(id);
            user.status = 1;
            user.msg = "缓存获取成功";
            callback.onSuccess(user);
        } else {
            QYRestClient.post("?m=Index&a=dogetuser", params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        UserEntity user = UserEntity.parse(user_infoString);
                        if (user.data != null) {
                            // Stored under the user_id inside the reply, not the requested id, so
                            // a later lookup hits only when the two match: a request for "42"
                            // whose reply carries user_id "42" is served from the map next time.
                            appContext.mCacheUserInfo.put(user.data.user_id, user.data);
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        callback.onError(e1);
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

    /**
     * Gets the message label list for a user type, cached under "usertype+" plus usertype, so
     * usertype "2" uses "usertype+2". Hits answer synchronously, parse errors on either path go to
     * onError, and only replies with status at least 1 are stored.
     */
    public static void dosendmsg_label(final BaseApplication appContext, final String usertype, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("usertype", usertype);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        if (!StringUtils.isEmpty(mCache.getAsString("usertype+" + usertype))) {
            try {
                LabelEnrity user = LabelEnrity.parse(mCache.getAsString("usertype+" + usertype));
                callback.onSuccess(user);
            } catch (IOException e1) {
                e1.printStackTrace();
                callback.onError(e1);
            }
        } else {
            QYRestClient.post("?m=Space&a=dosendmsg_label", params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        LabelEnrity user = LabelEnrity.parse(user_infoString);
                        if (user != null && user.status >= 1) {
                            mCache.put("usertype+" + usertype, user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        callback.onError(e1);
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

    /**
     * Gets the gift list for a type, cached under "type+" plus type; a hit answers synchronously
     * and a cached string that fails to parse is reported through onError.
     */
    public static void dogiftlist(final BaseApplication appContext, final String type, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        mCache = ACache.get(appContext);
        if (!StringUtils.isEmpty(mCache.getAsString("type+" + type))) {
            try {
                GivingEntity user = GivingEntity.parse(mCache.getAsString("type+" + type));
                callback.onSuccess(user);
            } catch (IOException e1) {
                e1.printStackTrace();
                callback.onError(e1);
            }
        } else {
            // android_version is added only on the network path; it is not part of the cache key,
            // so entries stored under one app version are read under another.
            params.addBodyParameter("android_version", appContext.getVersionName());
            QYRestClient.post("?m=Product&a=dogiftlist", params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        GivingEntity user = GivingEntity.parse(user_infoString);
                        if (user != null && user.status >= 1) {
                            mCache.put("type+" + type, user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        callback.onError(e1);
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }

    }

    /**
     * 取消课程收藏
     *
     * @param appContext
     * @param user_id
     * @param courseid
     * @param apikey
     * @param mode
     * @param callback
     */
    public static void dotv_delproduct(final BaseApplication appContext, String user_id, String courseid, String apikey, String mode, final ClientCallback callback) {
        // Removes a course from the user's saved list: courseid is sent as product_id, together
        // with apikey and mode, and the reply is parsed as a CheckSavepProductEntity, the same
        // type the purchase checks return.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("product_id", courseid);
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("mode", mode);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Course&a=dotv_delproduct", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    CheckSavepProductEntity user = CheckSavepProductEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callback.onError(e1);
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });

    }

    /**
     * Result channel shared by every request method. onSuccess receives a parsed entity, a raw
     * String or a String[] depending on the method, so the receiver casts to the type that method
     * produces; onFailure usually gets the transport error text and onError the exception from
     * parsing or file writing. Some methods never call onError, and cache hits call onSuccess on
     * the caller's thread before the method returns.
     */
    public interface ClientCallback {

        /**
         * Receives the result object; its runtime type depends on the method called, for example
         * UserEntity from login, String from dostockcoms and String[] from doGetStockData.
         */
        public void onSuccess(Object object);

        /**
         * Receives a message, usually HttpException.getMessage(); uploadFile and modifiedUser pass
         * a fixed text instead.
         */
        public void onFailure(String message);

        /**
         * Receives an exception, mostly the IOException thrown while parsing a reply, or whatever
         * handleDownloadFile hit while writing its file.
         */
        public void onError(Exception e);
    }

  

  

  /** 验证是否可以购买选修课 */
  public static void dochecksaveproduct(final BaseApplication appContext, String user_id,
      final String product_id, String apikey, final ClientCallback callback) {
    // Asks whether the user may buy an elective product, sending user_id, product_id and apikey,
    // and returns a CheckSavepProductEntity; docheckproductorder makes the same kind of check with
    // an extra courseid field at the docheckproductorder endpoint.
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_id", user_id);
    params.addBodyParameter("product_id", product_id);
    params.addBodyParameter("apikey", apikey);
    params.addBodyParameter("android_version", appContext.getVersionName());
    QYRestClient.post("?m=Orders&a=dochecksaveproduct", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          CheckSavepProductEntity user = CheckSavepProductEntity.parse(data);
          callback.onSuccess(user);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /**
   * 购买搭配课
   */
  public static void doadver_pay(final BaseApplication appContext, String order_id,
      String user_id, String apikey, final ClientCallback callback) {
    // Pays for an add-on order identified by order_id using the user's apikey and returns the
    // server's CommonEntity verdict; no payment data beyond the ids is sent.
    RequestParams params = new RequestParams();
    params.addBodyParameter("order_id", order_id);
    params.addBodyParameter("user_id", user_id);
    params.addBodyParameter("apikey", apikey);
    params.addBodyParameter("android_version", appContext.getVersionName());
    QYRestClient.post("?m=Orders&a=doadver_pay", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          CommonEntity user = CommonEntity.parse(data);
          callback.onSuccess(user);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /**
   * Buys a gift: sends product, buyer, seller, quantity as ordbuynum and mode, and returns a
   * CommonEntity. ordbuynum travels as text, so the number format is checked, if at all, by the
   * caller or the server.
   */
  public static void dobuygift(final BaseApplication appContext, String product_id, String user_id,
      String seller_id, String ordbuynum, String apikey, String mode,
      final ClientCallback callback) {
    RequestParams params = new RequestParams();
    params.addBodyParameter("product_id", product_id);
    params.addBodyParameter("user_id", user_id);
    params.addBodyParameter("apikey", apikey);
    params.addBodyParameter("seller_id", seller_id);
    params.addBodyParameter("ordbuynum", ordbuynum);
    params.addBodyParameter("mode", mode);
    params.addBodyParameter("android_version", appContext.getVersionName());
    QYRestClient.post("?m=Orders&a=dobuygift", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          CommonEntity user = CommonEntity.parse(data);
          callback.onSuccess(user);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /** 验证是否可以购买选修课 */
  public static void docheckproductorder(final BaseApplication appContext, String user_id,
      final String product_id, String apikey, String courseid, final ClientCallback callback) {
    // Checks an elective purchase with both product_id and courseid sent; the reply is a
    // CheckSavepProductEntity like dochecksaveproduct's.
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_id", user_id);
    params.addBodyParameter("product_id", product_id);
    params.addBodyParameter("apikey", apikey);
    params.addBodyParameter("courseid", courseid);
    params.addBodyParameter("android_version", appContext.getVersionName());
    QYRestClient.post("?m=Orders&a=docheckproductorder", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          CheckSavepProductEntity user = CheckSavepProductEntity.parse(data);
          callback.onSuccess(user);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /** 登陆接口 */
  public static void getLogincheck(final BaseApplication appContext, final String user_name,
      final String password, final String device_from, final ClientCallback callback) {
    // Logs in through Index dologincheck with user_name, password and device_from, returning a
    // UserEntity; unlike login it also sends the app version name.
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_name", user_name);
    params.addBodyParameter("password", password);
    params.addBodyParameter("device_from", device_from);
    params.addBodyParameter("android_version", appContext.getVersionName());
    QYRestClient.post("?m=Index&a=dologincheck", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          UserEntity user = UserEntity.parse(data);
          callback.onSuccess(user);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /** 找回密码 */
  public static void dofindpass(final BaseApplication appContext, final String user_name,
      final ClientCallback callback) {
    // Starts password recovery for user_name and returns a UserEntity; dosavepass then sets the
    // new password using the apikey the flow provides.
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_name", user_name);
    params.addBodyParameter("android_version", appContext.getVersionName());
    QYRestClient.post("?m=Findpass&a=dofindpass", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          UserEntity user = UserEntity.parse(data);
          callback.onSuccess(user);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /** 找回密码 */
  public static void dosavepass(final BaseApplication appContext, String apiKey, String newpass,
      final ClientCallback callback) {
    // Sets a new password: newpass is sent as given under newpass and, when AESCrypt succeeds,
    // also in encrypted form as real_password.
    RequestParams params = new RequestParams();
    params.addBodyParameter("apikey", apiKey);
    params.addBodyParameter("newpass", newpass);
    params.addBodyParameter("android_version", appContext.getVersionName());

    // If encryption throws, the exception is printed and the request is still sent, just without
    // the real_password field.
    try {
      params.addBodyParameter("real_password",
          new AESCrypt("AES_KEY_PLACEHOLDER").encrypt(newpass));
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    QYRestClient.post("?m=Findpass&a=dosavepass", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          CommonEntity user = CommonEntity.parse(data);
          callback.onSuccess(user);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /** 检测手机号或者用户名是否可用 */
  public static void checkUsername(final BaseApplication appContext, final String user_name,
      final ClientCallback callback) {
    // Checks whether a phone number or user name is free; the argument user_name is sent under the
    // field name mobile, and the reply's status carries the answer.
    RequestParams params = new RequestParams();
    params.addBodyParameter("mobile", user_name);
    params.addBodyParameter("android_version", appContext.getVersionName());
    QYRestClient.post("?m=Index&a=doregcheck", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          CommonEntity user = CommonEntity.parse(data);
          callback.onSuccess(user);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /**
   * Registers an account. The password is sent as given under password and, when encryption
   * succeeds, encrypted as real_password; a failure there only drops real_password. An avatar
   * path, when non-empty, is attached as the user_head file part, although the request goes out
   * through post.
   */
  public static void register(final BaseApplication appContext, String device_from,
      String usertype, String realname, String mobile, String user_pass, String user_name,
      int mSex, String provinceid, String cityid, String user_video, String avatar_file_path,
      String want_teach,
      String want_study, String auth_info, final ClientCallback callback) {
    RequestParams params = new RequestParams();
    params.addBodyParameter("device_from", device_from);
    params.addBodyParameter("usertype", usertype);
    params.addBodyParameter("username", user_name);
    params.addBodyParameter("password", user_pass);
    params.addBodyParameter("realname", realname);
    params.addBodyParameter("android_version", appContext.getVersionName());

    try {
      params.addBodyParameter("real_password",
          new AESCrypt("AES_KEY_PLACEHOLDER").encrypt(user_pass));
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    params.addBodyParameter("mobile", mobile);
    // deviceInfo joins model, SDK and release with commas, so a model "M1" with SDK "19" and
    // release "4.4" gives "M1,19,4.4"; versionInfo below is a fixed text, not the app version.
    params.addBodyParameter("deviceInfo", Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
    params.addBodyParameter("versionInfo", "1.01");
    params.addBodyParameter("want_teach", want_teach);
    params.addBodyParameter("want_study", want_study);
    params.addBodyParameter("auth_info", auth_info);
    if (!StringUtils.isEmpty(avatar_file_path)) {
      File myFile = new File(avatar_file_path);
      params.addBodyParameter("user_head", myFile);
    }
    QYRestClient.post("?m=Index&a=doregister", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String data = responseInfo.result.toString();
          UserEntity user = UserEntity.parse(data);
          callback.onSuccess(user);
        } catch (Exception e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });

  }

  /** 省份 */
  public static void getProvince(final BaseApplication appContext,
      final ClientCallback callback) {
    // Answers from a built-in JSON string instead of the server: 36 regions with ids 1 to 36, each
    // at level 1 with upid 0. The callback runs synchronously on the caller's thread and nothing
    // is sent.
    RequestParams params = new RequestParams();
    String provincestr = "{\"status\":1,\"msg\":\"恭喜亲！选择省份成功\",\"data\":[{\"id\":\"1\",\"name\":\"北京\","
        + "\"level\":\"1\",\"upid\":\"0\"},{\"id\":\"2\",\"name\":\"天津\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"3\",\"name\":\"河北\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"4\",\"name\":\"山西\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"5\",\"name\":\"内蒙古\",\"level\":\"1\",\"upid\":\"0\"},{\"id\":\"6\",\"name\":\"辽宁\","
        + "\"level\":\"1\",\"upid\":\"0\"},{\"id\":\"7\",\"name\":\"吉林\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"8\",\"name\":\"黑龙江\",\"level\":\"1\",\"upid\":\"0\"},{\"id\":\"9\",\"name\":\"上海\","
        + "\"level\":\"1\",\"upid\":\"0\"},{\"id\":\"10\",\"name\":\"江苏\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"11\",\"name\":\"浙江\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"12\",\"name\":\"安徽\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"13\",\"name\":\"福建\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"14\",\"name\":\"江西\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"15\",\"name\":\"山东\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"16\",\"name\":\"河南\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"17\",\"name\":\"湖北\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"18\",\"name\":\"湖南\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"19\",\"name\":\"广东\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"20\",\"name\":\"广西\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"21\",\"name\":\"海南\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"22\",\"name\":\"重庆\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"23\",\"name\":\"四川\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"24\",\"name\":\"贵州\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"25\",\"name\":\"云南\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"26\",\"name\":\"西藏\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"27\",\"name\":\"陕西\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"28\",\"name\":\"甘肃\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"29\",\"name\":\"青海\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"30\",\"name\":\"宁夏\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"31\",\"name\":\"新疆\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"32\",\"name\":\"台湾\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"33\",\"name\":\"香港\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"34\",\"name\":\"澳门\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"35\",\"name\":\"海外\",\"level\":\"1\",\"upid\":\"0\"},"
        + "{\"id\":\"36\",\"name\":\"其他\",\"level\":\"1\",\"upid\":\"0\"}]}";
    RegionEntity retData;
    try {
      // An IOException here can only come from parsing this fixed text, and would be reported
      // through onError.
      retData = RegionEntity.parse(provincestr);
      callback.onSuccess(retData);
    } catch (IOException e) {
      e.printStackTrace();
      callback.onError(e);
    }
  }

  /** 获取城市 */
  public static void getCity(final BaseApplication appContext, final String provinceId,
      final ClientCallback callback) {
    // Lists the cities of a province, cached under "pid+" plus the province id, so province "3"
    // uses "pid+3"; getLiveCat writes keys of the same "pid+" form for parent category ids.
    RequestParams params = new RequestParams();
    params.addBodyParameter("pid", provinceId);

    mCache = ACache.get(appContext);
    if (!StringUtils.isEmpty(mCache.getAsString("pid+" + provinceId))) {
      try {
        RegionEntity retData;
        retData = RegionEntity
            .parse(mCache.getAsString("pid+" + provinceId));
        callback.onSuccess(retData);
      } catch (IOException e) {
        e.printStackTrace();
        callback.onError(e);
      }
    } else {
      QYRestClient.post("?m=API&a=dogetcity", params, new RequestCallBack() {
        @Override
        public void onSuccess(ResponseInfo responseInfo) {
          try {
            String res = responseInfo.result.toString();
            RegionEntity retData = RegionEntity.parse(res);
            if (retData != null && retData.status >= 1) {
              // Only replies with status at least 1 are stored; a parse error on either path goes
              // to onError.
              mCache.put("pid+" + provinceId, res, appContext.getServiceTime());
            }
            callback.onSuccess(retData);
          } catch (IOException e) {
            e.printStackTrace();
            callback.onError(e);
          }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
          callback.onFailure(error.getMessage());

        }
      });
    }

  }

  /** 视频列表 */
  public static void getlive(final BaseApplication appContext, String p, String page_size,
      String grouptype,
      String groupname, String catid, String userid, final ClientCallback callback) {
    // Lists live rooms filtered by group type, name, category and user, paged by p and page_size;
    // the endpoint is Meeting dofriendlist and the reply is a LiveEntity. No cache is used.
    RequestParams params = new RequestParams();
    params.addBodyParameter("grouptype", grouptype);
    params.addBodyParameter("groupname", groupname);
    params.addBodyParameter("catid", catid);
    params.addBodyParameter("userid", userid);
    params.addBodyParameter("android_version", appContext.getVersionName());
    params.addBodyParameter("page_size", page_size);
    params.addBodyParameter("p", p);
    QYRestClient.post("?m=Meeting&a=dofriendlist", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String res = responseInfo.result.toString();
          LiveEntity retData = LiveEntity.parse(res);
          callback.onSuccess(retData);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /** 更新用户资料 */
  public static void getdobasic_settings(final BaseApplication appContext, String apikey,
      String user_head, String user_id,
      String user_gender, String province,
      String region, String good_cat, String address, String nickname, String realname,
      String parent_name,
      String parent_tel, String age, String block, String user_info,
      final ClientCallback callback) {
    // Updates the profile through a multipart filepost. Optional text fields are added only when
    // non-empty, so an empty field is simply absent from the request; user_id, realname, apikey
    // and android_version are always sent.
    RequestParams params = new RequestParams();
    // The avatar part comes from user_head when given, else from CommonValue.THIRD_USERHEAD when
    // that is non-empty; with both empty no user_head part is sent.
    if (!StringUtils.isEmpty(user_head)) {
      File myHead = new File(user_head);
      params.addBodyParameter("user_head", myHead);
    } else if (!StringUtils.isEmpty(CommonValue.THIRD_USERHEAD)) {
      // 第三方头像
      File myHead = new File(CommonValue.THIRD_USERHEAD);
      params.addBodyParameter("user_head", myHead);
    }
    params.addBodyParameter("user_id", user_id);
    params.addBodyParameter("realname", realname);
    if (!StringUtils.isEmpty(province)) {
      params.addBodyParameter("province", province);
    }
    if (!StringUtils.isEmpty(region)) {
      params.addBodyParameter("region", region);
    }
    if (!StringUtils.isEmpty(address)) {
      params.addBodyParameter("address", address);
    }
    if (!StringUtils.isEmpty(good_cat)) {
      params.addBodyParameter("good_cat", good_cat);
    }
    if (!StringUtils.isEmpty(nickname)) {
      params.addBodyParameter("nickname", nickname);
    }
    if (!StringUtils.isEmpty(parent_name)) {
      params.addBodyParameter("parent_name", parent_name);
    }
    params.addBodyParameter("apikey", apikey);
    if (!StringUtils.isEmpty(user_gender)) {
      params.addBodyParameter("user_gender", user_gender);
    }
    if (!StringUtils.isEmpty(parent_tel)) {
      params.addBodyParameter("parent_tel", parent_tel);
    }
    if (!StringUtils.isEmpty(block)) {
      params.addBodyParameter("block", block);
    }
    if (!StringUtils.isEmpty(age)) {
      params.addBodyParameter("age", age);
    }
    if (!StringUtils.isEmpty(user_info)) {
      params.addBodyParameter("user_info", user_info);
    }

    params.addBodyParameter("android_version", appContext.getVersionName());
    QYRestClient.filepost("?m=Index&a=dobasic_settings", params, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String res = responseInfo.result.toString();
          UserEntity retData = UserEntity.parse(res);
          callback.onSuccess(retData);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

  /** 视频 */
  public static void dogetvideo_head(Application application,
      final ClientCallback callback) {
    // Fetches video header data with filepost and null params, so not even android_version is
    // sent; the reply is a VideoHeadEntity.
    QYRestClient.filepost("?m=Course&a=dogetvideo_head", null, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String res = responseInfo.result.toString();
          VideoHeadEntity retData = VideoHeadEntity.parse(res);
          callback.onSuccess(retData);
        } catch (IOException e) {
          e.printStackTrace();
          callback.onError(e);
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

/**
 * Submits a profile with avatar, region ids, recruit flag, video id and goods category in one
 * multipart request. The avatar source follows the same order as getdobasic_settings, user_head
 * first and then CommonValue.THIRD_USERHEAD; telephone is sent only when non-empty, while the
 * other text fields are always added.
 */
public static void dojuanshang(BaseApplication appContext, String user_id,String usertype,
                               String user_head,String provinceid,String cityid,String realname,String user_info,String nickname,String telephone,String videoid,String apikey,String recruit,String goods_cat_id,String address,
                               final ClientCallback callback) {
	
	RequestParams params = new RequestParams();
	if (!StringUtils.isEmpty(user_head)) {
		File my_head_img = new File(user_head);
		params.addBodyParameter("user_head", my_head_img);
	}else if (!StringUtils.isEmpty(CommonValue.THIRD_USERHEAD)) {
		File my_head_img = new File(CommonValue.THIRD_USERHEAD);
		params.addBodyParameter("user_head", my_head_img);
	}

	params.addBodyParameter("address", address);
	params.addBodyParameter("user_id", user_id);
	params.addBodyParameter("usertype", usertype);
	params.addBodyParameter("recruit", recruit);
	params.addBodyParameter("provinceid", provinceid);
	params.addBodyParameter("cityid", cityid);
	params.addBodyParameter("realname", realname);
	if (!StringUtils.isEmpty(telephone) ) {
		params.addBodyParameter("telephone", telephone);
	}
	params.addBodyParameter("nickname", nickname);
	params.addBodyParameter("user_info", user_info);
	params.addBodyParameter("apikey", apikey);
	params.addBodyParameter("videoid", videoid);
	params.addBodyParameter("goods_cat_id", goods_cat_id);
	params.addBodyParameter("android_version", appContext.getVersionName());
	
	QYRestClient.filepost("?m=Index&a=dojuanshang", params,new RequestCallBack(){
		
		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			try {
				String res = responseInfo.result.toString();
				final UserEntity retData = UserEntity.parse(res);
				callback.onSuccess(retData);
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}
		}

		@Override
		public void onFailure(HttpException error, String message) {
			callback.onFailure(error.getMessage());
		}
		
	});
}
/**
 * Posts to a fixed relative page path with null params. The success handler is empty, so callback
 * hears only about failures.
 */
public static void dogethetong(final ClientCallback callback) {

	QYRestClient.post("Apps/android_resolution/Course_addcourse.html", null,new RequestCallBack(){

		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			
		}

		@Override
		public void onFailure(HttpException error, String message) {
			callback.onFailure(error.getMessage());
		}
		
	});
}
//host_authentication

public static void dohost_authentication(BaseApplication appContext, String user_id,String resetcode,
                               String telephone,String schoolname,String tea_certificate,String provinceid,String cityid,String experience,String address,String apikey,
                               final ClientCallback callback) {
	// Submits host verification. tea_certificate is a file path attached as a part when non-empty;
	// resetcode, telephone, region ids, experience and address go as text through filepost, and
	// the reply is a CommonEntity.
	RequestParams params = new RequestParams();
	if (!StringUtils.isEmpty(tea_certificate)) {
		File MyIDcard_certificatenew = new File(tea_certificate);
		params.addBodyParameter("tea_certificate", MyIDcard_certificatenew);
	}
	params.addBodyParameter("user_id", user_id);
	params.addBodyParameter("schoolname", schoolname);
	params.addBodyParameter("apikey", apikey);
	params.addBodyParameter("resetcode", resetcode);
	params.addBodyParameter("telephone", telephone);
	params.addBodyParameter("schoolname", schoolname);
	params.addBodyParameter("provinceid", provinceid);
	params.addBodyParameter("cityid", cityid);
	params.addBodyParameter("experience", experience);
	params.addBodyParameter("address", address);
	
	
	params.addBodyParameter("android_version", appContext.getVersionName());
	QYRestClient.filepost("?m=Index&a=dohost_authentication", params,new RequestCallBack(){
		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			try {
				String res = responseInfo.result.toString();
				CommonEntity retData =  CommonEntity.parse(res);
				callback.onSuccess(retData);
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}
		}

		@Override
		public void onFailure(HttpException error, String message) {
			callback.onFailure(error.getMessage());
		}
		
	});
}
                               
                               
                               
                               
              
                               
	/**
	 * Removes memberid from the user's managed list and returns a CommonEntity;
	 * doadd_investment_control sends the same three fields to the add endpoint.
	 */
	public static void dodel_investment_control(BaseApplication appContext, String user_id ,String memberid,String apikey,  //我的管理
			final ClientCallback callback){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("memberid", memberid);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("android_version", appContext.getVersionName());

		QYRestClient.filepost("?m=Index&a=dodel_investment_control", params, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String err) {
				callback.onFailure(error.getMessage());
			}

		});

		}
                               
                               
   //新加入管理员                            
	public static void doadd_investment_control(BaseApplication appContext, String user_id ,String memberid,String apikey, //我的管理
			final ClientCallback callback){
		// Adds memberid as a manager for user_id, the counterpart of dodel_investment_control,
		// with the same fields and reply type.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("memberid", memberid);
		params.addBodyParameter("apikey", apikey);				
		params.addBodyParameter("android_version", appContext.getVersionName());

		QYRestClient.filepost("?m=Index&a=doadd_investment_control", params, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {

				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}

			}

			@Override
			public void onFailure(HttpException error, String err) {
				callback.onFailure(error.getMessage());
			}

		});
		
	}
                               
                               
 /**
  * Submits an expert application. IDcard_img is attached as a file part when non-empty, free is
  * always sent as "1", and tea_certificate is sent as text here, unlike dohost_authentication
  * where it is a file part.
  */
 public static void getdoexpertcheck(BaseApplication appContext, String realname,String user_id,String schoolname,
                              String IDcard,String IDcard_img,String apikey,String tea_certificate,
                              final ClientCallback callback) {

	 RequestParams params = new RequestParams();

		if (!StringUtils.isEmpty(IDcard_img)) {
			File MyIDcard_img = new File(IDcard_img);
			params.addBodyParameter("IDcard_img", MyIDcard_img);

		}
		
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("schoolname", schoolname);
		params.addBodyParameter("IDcard", IDcard);
		params.addBodyParameter("free", "1");
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("realname", realname);
		params.addBodyParameter("tea_certificate", tea_certificate);
		params.addBodyParameter("android_version", appContext.getVersionName());

		
			QYRestClient.filepost("?m=Index&a=doexpertcheck", params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							try {
								String res = responseInfo.result.toString();
								UserEntity retData = UserEntity.parse(res);
								callback.onSuccess(retData);
							} catch (IOException e) {
								e.printStackTrace();
								callback.onError(e);
							}
						}

						@Override
						public void onFailure(HttpException error, String err) {

							callback.onFailure(error.getMessage());
						}

					});
	}
 
 
//构建 个人商户认证——》doschoolcheck
 public static void doschoolcheck(BaseApplication appContext, String user_id,String schoolname,String apikey,
                                   String education,String IDcard_img,String province,
                                   String user_info, String parent_name,String parent_tel,String region,String good_cat,String address,String block,
                                   final ClientCallback callback) {
	 
	 // Submits merchant verification with optional education and IDcard_img file parts. The
	 // good_cat argument is sent under the field name good_at, the same name getUsers uses, and
	 // the reply is a UserEntity.
	 RequestParams params = new RequestParams();

	 
 		if (!StringUtils.isEmpty(education)) {
 			File MyIDcard_img = new File(education);
 			params.addBodyParameter("education", MyIDcard_img);
 		}
		if (!StringUtils.isEmpty(IDcard_img)) {
			File IDcard = new File(IDcard_img);
			params.addBodyParameter("IDcard_img", IDcard);

		}
		params.addBodyParameter("address", address);
		params.addBodyParameter("good_at", good_cat);
		params.addBodyParameter("province", province);
		params.addBodyParameter("region", region);
		params.addBodyParameter("user_info", user_info);
		params.addBodyParameter("parent_tel", parent_tel);
		params.addBodyParameter("parent_name", parent_name);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("schoolname", schoolname);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("block", block);	
		params.addBodyParameter("android_version", appContext.getVersionName());


			QYRestClient.filepost("?m=Index&a=doschoolcheck", params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {

							try {
								String res = responseInfo.result.toString();
								UserEntity retData = UserEntity.parse(res);
								callback.onSuccess(retData);
							} catch (IOException e) {

								e.printStackTrace();
								callback.onError(e);
							}
						}

						@Override
						public void onFailure(HttpException error, String err) {

							callback.onFailure(error.getMessage());
						}

					});
	
	}  
	
	/**
	 * Lists recorded videos by group, name and category with paging; the userid argument is sent
	 * as user_id and the reply is a VideoEntity.
	 */
	public static void getvod(BaseApplication appContext,String p,String page_size,String groupid,String vodname,String catid, String userid, final ClientCallback callback) {// 课堂

		RequestParams params = new RequestParams();
		// 传入K-V格式的参数

		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("vodname", vodname);
		params.addBodyParameter("catid", catid);
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		params.addBodyParameter("page_size", page_size);
		params.addBodyParameter("p", p);

		QYRestClient.post("?m=Meeting&a=dovodlist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							VideoEntity retData = VideoEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
						
					}

				});
	}


	/**
	 * Fetches an agency detail for user_uid as seen by user_id, parsed as a UserEntity; no cache
	 * is involved.
	 */
	public static void getUserDeatil(BaseApplication appContext, String user_uid,
			String user_id, final ClientCallback callback) {

		RequestParams params = new RequestParams();
		
		params.addBodyParameter("user_uid", user_uid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",
				appContext.getVersionName());

		QYRestClient.post("?m=Course&a=dotv_agency_detail", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							UserEntity retData = UserEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}
	
	/**
	 * Searches users with filters taken from the CommonValue search globals and the app's stored
	 * location rather than from most arguments: the user_name sent is CommonValue.SEARCH_KEYWORDS,
	 * so callers set those globals before calling.
	 */
	public static void getOrgs(BaseApplication appContext,String p, String usertype,String user_name,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("usertype", usertype);
		params.addBodyParameter("user_name", CommonValue.SEARCH_KEYWORDS);
		params.addBodyParameter("p", p);
	
		// usertype must not be null. For "1" or "2" the category goes out as teach_catid and for
		// any other value as study_catid, so usertype "3" sends study_catid.
		if(usertype.equals("2")||usertype.equals("1")){
			params.addBodyParameter("teach_catid",CommonValue.SEARCH_CATID);
		}else{
			
			params.addBodyParameter("study_catid",CommonValue.SEARCH_CATID);
		}
		
		params.addBodyParameter("cityid",CommonValue.SEARCH_CITYID);
		
		// 距离	
		params.addBodyParameter("i", CommonValue.SEARCH_DISTANCE);
		params.addBodyParameter("locationx", appContext.lx);
		params.addBodyParameter("locationy", appContext.ly);
		params.addBodyParameter("recruit", CommonValue.SEARCH_SORT_HIRE);//热门
		params.addBodyParameter("job_hunting",  CommonValue.SEARCH_SORT_JOB);//找工作
		params.addBodyParameter("stars",  CommonValue.SEARCH_SORT_STARS);//星级数目
		params.addBodyParameter("unitprice", CommonValue.SEARCH_SORT_UNITPRICE);//价格
		
		params.addBodyParameter("android_version", appContext.getVersionName());

		QYRestClient.post("?m=Index&a=douserslist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {

						try {
						
							String res = responseInfo.result.toString();
							UserListEntity retData = UserListEntity
									.parse(res);
					
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}
	
	/**
	 * Searches users with a cache keyed on every filter plus the location, but any active filter
	 * first removes its own entry: region and block both set, good_cat set, or i set. So only
	 * pages without those filters are read back from the cache; filtered replies are still written
	 * and then removed by the next identical call.
	 */
	public static void getUsers(BaseApplication appContext, String p, String usertype,
                                String good_cat,String region, String block, String user_id,String i,
                                final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// 传入K-V格式的参数
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("usertype", usertype);
		params.addBodyParameter("good_at",  good_cat); // 特长
		params.addBodyParameter("region", region);
		params.addBodyParameter("block", block);
		params.addBodyParameter("p", p);
		
		// 距离
		params.addBodyParameter("i", i);
		params.addBodyParameter("locationx", appContext.lx);
		params.addBodyParameter("locationy", appContext.ly);
		params.addBodyParameter("title", CommonValue.SEARCH_SORT_RIGHTL);//排序
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		
		

		mCache = ACache.get(appContext);
		// Example: with i "5" the entry for these exact arguments is removed before the lookup,
		// the lookup misses, and the request is sent even if the same search ran a moment ago.
		if (!StringUtils.isEmpty(region) && !StringUtils.isEmpty(block)) {
			mCache.remove("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block);
		}
		if(!StringUtils.isEmpty(good_cat)){
			mCache.remove("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block);
		}
		if(!StringUtils.isEmpty(i)){
			mCache.remove("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block);
		}    
		
		// The key writes markers such as "good_cat" and "region" without a plus sign; the remove,
		// get and put calls must build exactly the same text.
		if (!StringUtils.isEmpty(mCache.getAsString("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block))) {


				try {
					UserListEntity retData = UserListEntity
							.parse(mCache.getAsString("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block));
					// A cached string that fails to parse is only printed, and the caller gets no
					// callback.
					if (retData != null) {
						callback.onSuccess(retData);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				QYRestClient.post("?m=Index&a=douserslist", params,
						new RequestCallBack() {

							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								try {
									String res = responseInfo.result.toString();
									UserListEntity retData = UserListEntity.parse(res);
									if (retData != null && retData.status>=1) {
										mCache.put("user_id+"+user_id+"usertype+"+usertype+"i+"+i+"locationx+"+appContext.lx+"locationy+"+appContext.ly+"title+"+CommonValue.SEARCH_SORT_RIGHTL+"p+"+p+"good_cat"+good_cat+"region"+region+"block"+block, res, appContext.getServiceTime());
									}
									callback.onSuccess(retData);
								} catch (IOException e) {
									e.printStackTrace();
									callback.onError(e);
								}
							}

							@Override
							public void onFailure(HttpException error, String err) {
								callback.onFailure(error.getMessage());
							}

						});
			}
	}

	/**
	 * Lists groups through Index userslist with type, user and name filters and paging, parsed as
	 * a GroupEntity; it sends no android_version.
	 */
	public static void getGroup(BaseApplication appContext, String p, String grouptype,
								String userid,String groupname, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// 传入K-V格式的参数
		params.addBodyParameter("grouptype", grouptype);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("groupname", groupname);
		params.addBodyParameter("p", p);

		QYRestClient.post("?m=Index&a=userslist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {

							String res = responseInfo.result.toString();
							GroupEntity retData = GroupEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}
	
	/**
	 * Fetches one group's details by groupid and returns a GroupEntityOne.
	 */
	public static void getgroupinfo(BaseApplication appContext, String groupid,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		// 传入K-V格式的参数
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("android_version",
				appContext.getVersionName());

		QYRestClient.post("?m=Meetgroup&a=dogetgroupinfo", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {

							String res = responseInfo.result.toString();
							GroupEntityOne retData = GroupEntityOne.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}

	/**
	 * 获取我发布的直播
	 */
	public static void getMyProjects(BaseApplication appContext, String apiKey, String p,
                                     String t,String user_id,final ClientCallback callback) {
		// Lists the user's own live items through the empty path with act=getmyprojects; the key
		// field is spelled apiKey here, and t and p pass through as given. The reply is a
		// LiveEntity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("act","getmyprojects");
		params.addBodyParameter("apiKey",apiKey);
		params.addBodyParameter("user_id",user_id);
		params.addBodyParameter("t",t);
		params.addBodyParameter("p",p);
		params.addBodyParameter("android_version",
				appContext.getVersionName());

		QYRestClient.post("", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							LiveEntity retData = LiveEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String err) {
						callback.onFailure(error.getMessage());
					}

				});

	}


    /**
     * Lists friends through Friends dofriendlist. The user_id sent comes from
     * appContext.getLoginUid(), not from the arguments, so the list is always the logged-in
     * user's; only user_name, usertype and p are taken from the arguments.
     */
    public static void getFriends(BaseApplication appContext,String apikey, String usertype,
                                  String user_name,String city,String Field,String p, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        // 传入K-V格式的参数
        params.addBodyParameter("user_name", user_name);

        params.addBodyParameter("usertype", usertype);

        params.addBodyParameter("user_id", appContext.getLoginUid());

        params.addBodyParameter("p", p);
        params.addBodyParameter("android_version",
                appContext.getVersionName());

        QYRestClient.post("?m=Friends&a=dofriendlist", params,

                new RequestCallBack() {

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        try {
                            String res = responseInfo.result.toString();

                            FriendEntity retData = FriendEntity.parse(res);

                            callback.onSuccess(retData);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String err) {
                        callback.onFailure(error.getMessage());
                    }

                });

    }

	

	

	/**
	 * Fetches shared lectures for a user, cached under "user_id+" plus user_id; parse errors on
	 * either path go to onError.
	 */
	public static void dolecture_sharing(final BaseApplication appContext,
			final String user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		mCache = ACache.get(appContext);
		if (!StringUtils.isEmpty(mCache.getAsString("user_id+" + user_id))) {
			try {
				FriendEntity retData = FriendEntity.parse(mCache
						.getAsString("user_id+" + user_id));
				callback.onSuccess(retData);
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}
		} else {
			// As in dogiftlist, android_version is added only when the request is actually sent.
			params.addBodyParameter("android_version",
					appContext.getVersionName());
			QYRestClient.post("?m=Friends&a=dolecture_sharing", params,
					new RequestCallBack() {
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							try {
								final String res = responseInfo.result
										.toString();
								FriendEntity retData = FriendEntity.parse(res);
								if (retData != null && retData.status >= 1) {
									mCache.put("user_id+" + user_id, res,
											appContext.getServiceTime());
								}
								callback.onSuccess(retData);
							} catch (IOException e) {
								e.printStackTrace();
								callback.onError(e);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							callback.onFailure(error.getMessage());
						}
					});
		}
	}

	/**
	 * Reads the supporters of a deal through the empty path with act=getdealsupport and returns a
	 * ProjectUserEntity.
	 */
	public static void getProjectSupport(final BaseApplication appContext,
			final String deal_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "getdealsupport");
		params.addBodyParameter("deal_id", deal_id);
		QYRestClient.post("", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					ProjectUserEntity retData = ProjectUserEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * Records support for a deal with a price and description through act=setsupport, sending the
	 * key under the name apiKey; returns a CommonEntity.
	 */
	public static void setsupport(final BaseApplication appContext,
			String apiKey, String deal_id, String user_id, String price,
			String description, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "setsupport");
		params.addBodyParameter("deal_id", deal_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("price", price);
		params.addBodyParameter("description", description);
		params.addBodyParameter("apiKey", apiKey);
		QYRestClient.post("", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	
	
	
	
	/**
	 * 是否增加点击数
	 * @param appContext
	 * @param course_id
	 * @param callback
	 */
	public static void docount_view_num(final BaseApplication appContext,
			final String course_id, final ClientCallback callback) {
		// Reports a view of course_id so the server can count it; only course_id is sent, with no
		// version or user.
		RequestParams params = new RequestParams();
		params.addBodyParameter("course_id", course_id);
		QYRestClient.post("?m=Course&a=docount_view_num", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	/**
	 * 点赞
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param count_type
	 * @param user_id
	 * @param deal_id
	 * @param callback
	 */
	public static void setcount(final BaseApplication appContext,
			String apiKey, String count_type, String user_id, String deal_id,
			final ClientCallback callback) {
		// Sends a like through act=setcount for deal_id; count_type selects what is counted and
		// the key goes out as apiKey.
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "setcount");
		params.addBodyParameter("count_type", count_type);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("deal_id", deal_id);
		params.addBodyParameter("apiKey", apiKey);
		QYRestClient.post("", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	/**
	 * 关注该用户
	 * @param appContext
	 * @param apiKey
	 * @param count_type
	 * @param user_id
	 * @param focus_user_id
	 * @param callback
	 */
	public static void setUserAct(final BaseApplication appContext,
			String apiKey, String count_type, String user_id,
			String focus_user_id, final ClientCallback callback) {
		// Follows a user through act=setuseract; focus_user_id is the user being followed and
		// count_type is passed through unchanged.
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "setuseract");
		params.addBodyParameter("count_type", count_type);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("focus_user_id", focus_user_id);
		params.addBodyParameter("apiKey", apiKey);
		QYRestClient.post("", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 订单详情--老师
	 * 
	 * @param appContext
	 * @param order_id
	 * @param type
	 * @param callback
	 */
	public static void getdoorderDetail(final BaseApplication appContext,
			final String order_id, String type, final ClientCallback callback) {
		// Loads order details for order_id and a type, parsed as an OrderDteailEntity; getamount
		// reads the same entity type from the dogetamount endpoint.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dotv_orderdetails", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					OrderDteailEntity retData = OrderDteailEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	/**
	 * Reads the amount of order_id, returned in an OrderDteailEntity like the order detail.
	 */
	public static void getamount(final BaseApplication appContext,
			final String order_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dogetamount", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					OrderDteailEntity retData = OrderDteailEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	 
	
	/**
	 * Lists red packets for product pid; pid is sent under its own name here, while
	 * dograp_red_packets sends the same kind of id as product_id. The reply is a
	 * CourseProductEntity.
	 */
	public static void dolist_red_packets(final BaseApplication appContext,
			final String pid, final String user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Product&a=dolist_red_packets", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CourseProductEntity retData = CourseProductEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	/**
	 * Claims a red packet for user_id; the pid argument goes out as product_id with the user's
	 * apikey.
	 */
	public static void dograp_red_packets(final BaseApplication appContext,
			final String pid, final String user_id, final String apikey, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("product_id", pid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Product&a=dograp_red_packets", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * Reads the red packet record of a product, parsed as a CommentsEntity.
	 */
	public static void dored_record(final BaseApplication appContext,
			final String pid,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("product_id", pid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Product&a=dored_record", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommentsEntity retData = CommentsEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	
	/**
	 * Lists orders of a type for the user; type is sent as order_type, and statuspay is added only
	 * when non-empty, so an empty statuspay adds no such field. The reply is an OrderListEntity.
	 */
	public static void getdokblogslist(final BaseApplication appContext,
			final String user_id, final String p, final String type, final String apikey, final String statuspay, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("order_type", type);
		params.addBodyParameter("p", p);
		params.addBodyParameter("apikey", apikey);
		if(!StringUtils.isEmpty(statuspay)){
			params.addBodyParameter("statuspay", statuspay);
		}
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dotv_kbloglist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					OrderListEntity retData = OrderListEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 话题话题列表
	 * 
	 * @param appContext
	 * @param type
	 * @param p
	 * @param user_id
	 * @param publish_type
	 * @param curr_user_id
	 * @param callback
	 */
	public static void getWeibo(final BaseApplication appContext,
			final String type, final String p, final String user_id,
			final String publish_type, final String curr_user_id,
			final ClientCallback callback) {
		// Loads a page of the posts feed. The apikey comes from appContext.getLoginApiKey() rather
		// than an argument, and user_id and curr_user_id are sent as separate fields.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("type", type);
		params.addBodyParameter("publish_type", publish_type);
		params.addBodyParameter("p", p);
		params.addBodyParameter("curr_user_id", curr_user_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Space&a=dohome", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					WeiboEntity retData = WeiboEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * Searches strangers by nickname through findFriend.do with pageIndex and pageSize. nickName
	 * must not be null; an empty nickName leaves the field out.
	 */
	public static void findFriend(final BaseApplication appContext,
			String apiKey, String page, String pageSize, String nickName,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("pageIndex", page);
		params.addBodyParameter("pageSize", pageSize);
		if (!nickName.equals("")) {
			params.addBodyParameter("nickName", nickName);
		}
		QYRestClient.post("findFriend.do", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					StrangerEntity data = StrangerEntity
							.parse(responseInfo.result.toString());
					callback.onSuccess(data);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 发起添加好友请求
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param userId
	 * @param friendid
	 * @param callback
	 */

	public static void addFriend(final BaseApplication appContext,
			String apiKey, String userId, String friendid,
			final ClientCallback callback) {
		// Sends a friend request from userId to friendid through Friends doaddfriend and returns a
		// CommonEntity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("friendid", friendid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Friends&a=doaddfriend", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				final String res = responseInfo.result.toString();
				try {
					final CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}


	/**
	 * 点击收藏该商品
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param goods_id
	 * @param fav_type
	 * @param callback
	 */
	public static void doaddzygoods(final BaseApplication appContext,
			String apiKey, String user_id, String goods_id, String fav_type,
			final ClientCallback callback) {
		// Adds goods_id to the user's favourites of fav_type and returns a CommonEntity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("fav_type", fav_type);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=doaddzygoods", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				final String res = responseInfo.result.toString();
				try {
					final CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 删除收藏商品
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param fav_id
	 * @param callback
	 */
	public static void dodel_goods_fav(final BaseApplication appContext,
			String apiKey, String user_id, String fav_id,
			final ClientCallback callback) {
		// Removes the favourite record fav_id; the id of the favourite entry is sent, not the
		// goods id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("fav_id", fav_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=dodel_goods_fav", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				final String res = responseInfo.result.toString();
				try {
					final CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 删除好友
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param userId
	 * @param callback
	 */

	public static void deleteFriend(final BaseApplication appContext,
			String apiKey, String userId, final ClientCallback callback) {
		// Posts to deleteFriend.do with apiKey and userId; the success handler is empty, so only
		// failures reach callback.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("userId", userId);
		QYRestClient.post("deleteFriend.do", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 获取好友列表
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public static void getMyFriend(final BaseApplication appContext,
			String apiKey, String page, String pageSize,
			final ClientCallback callback) {
		// Lists friends through getMyFriends.do; only apiKey is sent, page and pageSize are not
		// added to the request, and the reply is a StrangerEntity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		QYRestClient.post("getMyFriends.do", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					StrangerEntity data = StrangerEntity
							.parse(responseInfo.result.toString());
					callback.onSuccess(data);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * Fetches a UserDetail through getUserDetail.do with apiKey and userId and needs no
	 * appContext. Any exception while parsing is printed and the caller gets no callback.
	 */
	public static void getUserInfo(String apiKey, String userId,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("userId", userId);
		QYRestClient.post("getUserDetail.do", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					UserDetail data = UserDetail.parse(responseInfo.result.toString());
					callback.onSuccess(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 支付宝支付 - 改变状态
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param status
	 * @param order_id
	 * @param callback
	 */
	public static void alipay_orderstatus(final BaseApplication appContext,
			String apiKey, String user_id, String status, String order_id,
			final ClientCallback callback) {
		// Reports a payment status for order_id after an Alipay payment; status is passed through
		// as text and the reply is a CommonEntity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("status", status);
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=alipay_orderstatus", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 定位地址
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param lx
	 * @param ly
	 * @param callback
	 */
	public static void setLocation(final BaseApplication appContext,
			String apiKey, String user_id, String lx, String ly,
			final ClientCallback callback) {
		// Saves the user's coordinates, with lx sent as locationx and ly as locationy.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("locationx", lx);
		params.addBodyParameter("locationy", ly);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Location&a=dosaveLocation", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	/**
	 * 创建/编辑 课件
	 * 
	 * @param appContext
	 * @param user_id
	 * @param coursename
	 * @param course_info
	 * @param coverpic
	 * @param cid
	 * @param products
	 * @param apiKey
	 * @param courseid
	 * @param pid
	 * @param callback
	 */
	public static void dosavecourse(final BaseApplication appContext,
			String user_id, String coursename, String course_info,
			String coverpic, String cid, String products, String apiKey,
			String courseid, String pid, final ClientCallback callback) {
		// Creates or edits a course through a multipart filepost. coverpic is attached whenever it
		// is not null, so an empty string still yields a File part; products, cid and pid go as
		// text. Any exception while parsing is printed, with no callback.
		RequestParams params = new RequestParams();
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("course_info", course_info);
		if (coverpic != null) {
			File courseCoverpic = new File(coverpic);
			params.addBodyParameter("coverpic", courseCoverpic);
		}
		params.addBodyParameter("android_version", appContext.getVersionName());
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("products", products);
		params.addBodyParameter("pid", pid);
		QYRestClient.filepost("?m=Course&a=dosavecourse", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					final String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}

	
	

	
	
	/**
	 * Fetches course detail for a page, course and ctype through filepost without android_version.
	 * Any exception while parsing is printed and no callback follows; the dotv_ and my_ list calls
	 * below that catch Exception behave the same way.
	 */
	public static void dotv_course_detail( final BaseApplication appContext,String p,String course_id,String ctype,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("course_id", course_id);
		params.addBodyParameter("ctype", ctype);
		QYRestClient.filepost("?m=Course&a=dotv_course_detail", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseDetailEntity retData = CourseDetailEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Lists the applications for a course page and returns a CourseProductEntity.
	 */
	public static void dotv_course_apply( final BaseApplication appContext,String p,String course_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("course_id", course_id);
		QYRestClient.filepost("?m=Course&a=dotv_course_apply", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseProductEntity retData = CourseProductEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Loads the course home page. The request goes to dotv_newindex and the cache key is the fixed
	 * text "dotv_newindex", so p and user_id do not select an entry: one stored reply answers
	 * every page and user while it stays cached.
	 */
	public static void dotv_index( final BaseApplication appContext,String p,String user_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		mCache = ACache.get(appContext);
		if(!StringUtils.isEmpty(mCache.getAsString("dotv_newindex"))) {
			CourseEntity retData = null;
			try {
				retData = CourseEntity.parse(mCache.getAsString("dotv_newindex"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A cached string that fails to parse leaves retData null, so no callback is made.
			if (retData != null) {
				callback.onSuccess(retData);
			}
		}else {
			QYRestClient.filepost("?m=Course&a=dotv_newindex", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String res = responseInfo.result.toString();
						CourseEntity retData = CourseEntity.parse(res);
						
						// Stored only when data is present and status is positive.
						if(retData.data != null && retData.status > 0) {
							mCache.put("dotv_newindex", res, appContext.getServiceTime());
						}
						callback.onSuccess(retData);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});
		}
	}
	
	/**
	 * Lists the user's applications with ctype and course_id filters from Apply my_apply_list,
	 * parsed as a CourseEntity.
	 */
	public static void my_apply_list( final BaseApplication appContext,String p,String user_id,String ctype,String course_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("ctype", ctype);
		params.addBodyParameter("course_id", course_id);
		QYRestClient.filepost("?m=Apply&a=my_apply_list", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Lists the user's courses of ctype from Apply my_course_list, parsed as a CourseEntity.
	 */
	public static void my_course_list( final BaseApplication appContext,String p,String user_id,String ctype,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("ctype", ctype);
		QYRestClient.filepost("?m=Apply&a=my_course_list", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Lists the courses the user applied for from Course dotv_myapply, paged by p.
	 */
	public static void tv_myapply( final BaseApplication appContext,String p,String user_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		QYRestClient.filepost("?m=Course&a=dotv_myapply", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Lists applications filtered by type and co_type for the user, paged by p.
	 */
	public static void dotv_applylist( final BaseApplication appContext,String p,String user_id,String type,String co_type,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("co_type", co_type);
		QYRestClient.filepost("?m=Course&a=dotv_applylist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Loads preview pages, cached per page under "dotv_index_preview" plus p, so page "2" uses the
	 * key "dotv_index_preview2".
	 */
	public static void dotv_index_preview( final BaseApplication appContext,String p,String user_id,String pid,String free,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("free", free);
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		// A non-empty pid is sent as a filter, with "0" sent as an empty pid, and it evicts the
		// cached page so the filtered list comes from the server. The key has no filter in it, so
		// only unfiltered replies are stored.
		final boolean filtered = (!StringUtils.isEmpty(pid) && !pid.equals("0")) || !StringUtils.isEmpty(free);
		// Trace: pid "0" with free empty removes the page and sends an empty pid, but filtered is
		// false, so the fresh reply is stored; pid "12" sends "12", removes the page and the reply
		// is not stored.
		if(!StringUtils.isEmpty(pid) || pid.equals("0")) {
			if(pid.equals("0")) {
				params.addBodyParameter("pid", "");
			}else {
				params.addBodyParameter("pid", pid);
			}
			mCache.remove("dotv_index_preview"+p);
		}
		
		if(!StringUtils.isEmpty(free)) {
			mCache.remove("dotv_index_preview"+p);
			
		}
		
		mCache = ACache.get(appContext);
		
		// A cached string that fails to parse is only printed, and no callback follows.
		if(!StringUtils.isEmpty(mCache.getAsString("dotv_index_preview"+p))) {
			String data = mCache.getAsString("dotv_index_preview"+p);
			CourseEntity d;
			try {
				d = CourseEntity.parse(data);
				if (data != null) {
					callback.onSuccess(d);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}else {
			QYRestClient.filepost("?m=Course&a=dotv_index_preview", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String res = responseInfo.result.toString();
						CourseEntity retData = CourseEntity.parse(res);
						// Same storage rule as dotv_index: data must be present and status
						// positive; filtered replies are not stored.
						if(!filtered && retData.data != null && retData.status > 0) {
							mCache.put("dotv_index_preview"+p, res, appContext.getServiceTime());
						}
						callback.onSuccess(retData);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});
		}
	}
	
	/**
	 * Likes a product of a type for user_id; sent with post, while the matching unlike call,
	 * dotv_del_product_like, uses filepost.
	 */
	public static void dotv_product_like( final BaseApplication appContext,String user_id,String product_id,String apikey,String type,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		QYRestClient.post("?m=Course&a=dotv_product_like", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Removes a like; same four fields as dotv_product_like, sent through filepost.
	 */
	public static void dotv_del_product_like( final BaseApplication appContext,String user_id,String product_id,String apikey,String type,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		QYRestClient.filepost("?m=Course&a=dotv_del_product_like", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Lists the products the user liked, by type and page, as a CourseEntity.
	 */
	public static void dotv_productlike_list( final BaseApplication appContext,String p,String user_id,String type,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		QYRestClient.filepost("?m=Course&a=dotv_productlike_list", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Lists recommended courses for a user and page.
	 */
	public static void dotv_recomment( final BaseApplication appContext,String p,String user_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		QYRestClient.filepost("?m=Course&a=dotv_recomment", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Searches courses by keyword; is_live is added only when non-empty, so an empty value
	 * searches without that field.
	 */
	public static void dotv_search( final BaseApplication appContext,String p,String keyword,String user_id,String is_live,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("keyword", keyword);
		if(!StringUtils.isEmpty(is_live)) {
			params.addBodyParameter("is_live", is_live);
		}
		QYRestClient.filepost("?m=Course&a=dotv_search", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CourseEntity retData = CourseEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Deletes a reminder for courseid of a type and returns a CommonEntity.
	 */
	public static void dodel_remind( final BaseApplication appContext,String user_id,String type,String apiKey,String courseid,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		QYRestClient.filepost("?m=Course&a=dodel_remind", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
////////////附近的人//////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	public static void getLocation( final BaseApplication appContext,String apiKey,String p,String user_id,String user_name,String user_gender,String lx,String ly,final ClientCallback callback) {
		// Finds nearby users from lx and ly with the optional name and gender filters, paged by p,
		// parsed as a NearsEntity.
		RequestParams params = new RequestParams();  
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("user_name", user_name);
		params.addBodyParameter("user_gender", user_gender);
		params.addBodyParameter("locationx", lx);
		params.addBodyParameter("locationy", ly);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Location&a=dogetLocation", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					NearsEntity retData = NearsEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
//////////搜索 ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	public static void getSearchFriend( final BaseApplication appContext,String apiKey,String p,String keyword,String user_id,final ClientCallback callback) {
		// Searches users by keyword; the location sent is the app's stored lx and ly rather than
		// arguments, so results depend on the last saved position.
		RequestParams params = new RequestParams();  
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("locationx", appContext.lx);
		params.addBodyParameter("locationy", appContext.ly);
		params.addBodyParameter("android_version",appContext.getVersionName());
		params.addBodyParameter("p", p);
		QYRestClient.post("?m=Index&a=dosearchUsers", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					NearsEntity retData = NearsEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}

	/**
	 * Adds groupmemberid to groupid; quittype is passed through, the same field dodelgroupmember
	 * sends.
	 */
	public static void doaddgroupmember(BaseApplication appContext,String groupid,String quittype,String groupmemberid,String apikey,String user_id,final ClientCallback callback){
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("apikey",apikey);
		params.addBodyParameter("groupmemberid", groupmemberid);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("quittype", quittype);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Meetgroup&a=doaddgroupmember", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}

	/**
	 * Searches groups; groupname goes out as keyword and the reply is parsed as a NearsEntity, the
	 * same type as the user searches.
	 */
	public static void dosearchgroup(BaseApplication appContext,String apiKey,String p,String user_id,String groupname,final ClientCallback callback) {
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("keyword", groupname);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Meetgroup&a=dosearchgroup", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					NearsEntity retData = NearsEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	
	/**
	 * Lists live categories under parent pid, cached as "pid+" plus pid, the same key form getCity
	 * uses for provinces.
	 */
	public static void getLiveCat(final BaseApplication appContext, final String pid, String id,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("parentid", pid);
		params.addBodyParameter("android_version",appContext.getVersionName());
		mCache = ACache.get(appContext);
		if(!StringUtils.isEmpty(mCache.getAsString("pid+"+pid))) {
			try {
				LiveCatEntity user = LiveCatEntity.parse(mCache.getAsString("pid+"+pid));
				callback.onSuccess(user);
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}
		}else {
			QYRestClient.post("?m=Meeting&a=domeetingcatlist", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String data = responseInfo.result.toString();
						LiveCatEntity user = LiveCatEntity.parse(data);
						// user.data is read here, so a reply is stored only when it has data and
						// status at least 1.
						if(user.data != null && user.status >= 1) {
							mCache.put("pid+"+pid, data, appContext.getServiceTime());
						}
						callback.onSuccess(user);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}
				
				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});
		}
	}
	
	/**
	 * Lists product categories by parent, type and page. The key joins all three, so pid "3", type
	 * "1" and p "2" give "pid+3+type1+p2", distinct from the plain "pid+3" key of getLiveCat and
	 * getCity.
	 */
	public static void dotv_product_cat(final BaseApplication appContext, final String pid, final String type,String p,final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("parentid", pid);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version",appContext.getVersionName());
		params.addBodyParameter("type", type);
		mCache = ACache.get(appContext);
		if(!StringUtils.isEmpty(mCache.getAsString("pid+"+pid+"+type"+ type +"+p" + p))) {
			try {
				LiveCatEntity user = LiveCatEntity.parse(mCache.getAsString("pid+"+pid + "+type" + type +"+p" + p));
				callback.onSuccess(user);
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}
		}else {
			QYRestClient.post("?m=Course&a=dotv_product_cat", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String data = responseInfo.result.toString();
						LiveCatEntity user = LiveCatEntity.parse(data);
						if(user.data != null && user.status >= 1) {
							mCache.put("pid+"+pid+ "+type" + type + "+p" + p, data, appContext.getServiceTime());
						}
						callback.onSuccess(user);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}
				
				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});
		}
	}
	
	/**
	 * Loads search keywords, cached under the fixed key "dokeyword" and parsed as a LiveCatEntity.
	 */
	public static void dokeyword(final BaseApplication appContext, final ClientCallback callback) {
		RequestParams params = new RequestParams();  
		params.addBodyParameter("android_version",appContext.getVersionName());
		mCache = ACache.get(appContext);
		if(!StringUtils.isEmpty(mCache.getAsString("dokeyword"))) {
			try {
				LiveCatEntity user = LiveCatEntity.parse(mCache.getAsString("dokeyword"));
				callback.onSuccess(user);
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}
		}else {
			QYRestClient.post("?m=Course&a=dokeyword", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					try {
						String data = responseInfo.result.toString();
						LiveCatEntity user = LiveCatEntity.parse(data);
						if(user.data != null && user.status >= 1) {
							mCache.put("dokeyword", data, appContext.getServiceTime());
						}
						
						callback.onSuccess(user);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}
				
				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});
		}
	}

    

    

    //发布动态，附带图片
    public static void doWeiboPublish(BaseApplication appContext, String apikey, String userid,
                                      String content, List<String> listImgs, String type, final ClientCallback callback) {
        // Publishes a post with images via filepost; each path in listImgs becomes a part numbered
        // from regi1 in list order. listImgs must not be null; an empty list posts the text alone.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("content", content);
        params.addBodyParameter("publish_type", type);
        params.addBodyParameter("android_version", appContext.getVersionName());
        for (int i = 0; i < listImgs.size(); i++) {
            File mypics = new File(listImgs.get(i));
            params.addBodyParameter("regi" + (i + 1), mypics);
        }
        QYRestClient.filepost("?m=Space&a=dosendmsg", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            WeiboEntity user = WeiboEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //评价赞
    public static void doWeiboZan(BaseApplication appContext, String apikey, String userid,
                                  String cid, final ClientCallback callback) {
        // Likes post cid for userid and returns a CommonEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Space&a=dopraise", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            CommonEntity user = CommonEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //评价或者回复
    public static void doWeiboReply(BaseApplication appContext, String apikey, String userid,
                                    String cid, String content, String comment_uid, String type, final ClientCallback callback) {
        // Comments on or replies to post cid; comment_uid names the user replied to and type is
        // passed through.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("comment_uid", comment_uid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("content", content);
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("type", type);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Space&a=doreply", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            CommonEntity user = CommonEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //群类型列表
    public static void dogrouptypelist(BaseApplication appContext, final ClientCallback callback) {
        // Lists group types with only the version sent, as a GroupTypeEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Meetgroup&a=dogrouptypelist", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            GroupTypeEntity user = GroupTypeEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //增加群
    public static void doaddgroup(BaseApplication appContext, String userid, String grouptype, String groupname, String group_info, String img, String apikey, final ClientCallback callback) {
        // Creates a group. group_info is sent only when non-empty; img is attached whenever it is
        // not null, so an empty path still becomes a File part.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("grouptype", grouptype);
        params.addBodyParameter("groupname", groupname);
        params.addBodyParameter("android_version", appContext.getVersionName());
        if (!StringUtils.isEmpty(group_info)) {
            params.addBodyParameter("group_info", group_info);
        }
        if (img != null) {
            File file = new File(img);
            params.addBodyParameter("img", file);
        }

        params.addBodyParameter("apikey", apikey);
        QYRestClient.filepost("?m=Meetgroup&a=doaddgroup", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            CommonEntity user = CommonEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }


    //群列表
    public static void dogrouplist(BaseApplication appContext, String user_id, String grouptype, String groupname, String apikey, String p, final ClientCallback callback) {
        // Lists groups by type and name for the user, paged by p, as a GroupListEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("grouptype", grouptype);
        params.addBodyParameter("groupname", groupname);
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("android_version", appContext.getVersionName());
        params.addBodyParameter("p", p);

        QYRestClient.post("?m=Meetgroup&a=dogrouplist", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            GroupListEntity user = GroupListEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //群成员列表
    public static void dogroupmemberlist(BaseApplication appContext, String groupid, String groupmembertype, String p, String user_id, final ClientCallback callback) {
        // Lists the members of groupid of a member type, paged by p, as a GroupEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("groupid", groupid);
        params.addBodyParameter("groupmembertype", groupmembertype);
        params.addBodyParameter("p", p);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Meetgroup&a=dogroupmemberlist", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            GroupEntity user = GroupEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }


    //保存群信息
    public static void dosavegroup(BaseApplication appContext, String userid, String grouptype, String groupname, String group_info, String img, String apikey, String groupid, final ClientCallback callback) {
        // Saves group edits; unlike doaddgroup, group_info is always sent, and img follows the
        // same not-null rule.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("groupid", groupid);
        params.addBodyParameter("grouptype", grouptype);
        params.addBodyParameter("groupname", groupname);
        if (img != null) {
            File file = new File(img);
            params.addBodyParameter("img", file);
        }

        params.addBodyParameter("android_version", appContext.getVersionName());
        params.addBodyParameter("group_info", group_info);

        params.addBodyParameter("apikey", apikey);
        QYRestClient.filepost("?m=Meetgroup&a=dosavegroup", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            CommonEntity user = CommonEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //删除群成员
    public static void dodelgroupmember(BaseApplication appContext, String apikey, String groupid, String quittype, String groupmemberid, final ClientCallback callback) {
        // Removes groupmemberid from groupid; quittype is passed through as in doaddgroupmember.
        RequestParams params = new RequestParams();
        params.addBodyParameter("groupid", groupid);
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("quittype", quittype);
        params.addBodyParameter("groupmemberid", groupmemberid);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Meetgroup&a=dodelgroupmember", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            CommonEntity user = CommonEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //解散群
    public static void dissolvesave_group(BaseApplication appContext, String apikey, String groupid, String user_id, final ClientCallback callback) {
        // Dissolves groupid for user_id and returns a CommonEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("groupid", groupid);
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Meetgroup&a=dodissolve_group", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            CommonEntity user = CommonEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //提醒列表
    public static void doremindlist(BaseApplication appContext, String userid, final ClientCallback callback) {
        // Lists reminders for userid as a RemindListEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Course&a=doremindlist", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            RemindListEntity user = RemindListEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //退货理由列表
    public static void doreturnreasonlist(BaseApplication appContext, final ClientCallback callback) {
        // Reads refund reasons with null params, parsed as a GroupTypeEntity, the same type as the
        // group type list.
        QYRestClient.post("?m=Orders&a=doreturnreasonlist", null,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            GroupTypeEntity user = GroupTypeEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //直播信息列表
    public static void dogetmymeet(BaseApplication appContext, String apikey, String p, String userid,
                                   String grouptype, String groupname, String avmode, final ClientCallback callback) {
        // Lists the user's live rooms; username comes from appContext.getLoginUserName() rather
        // than an argument, and avmode filters by mode.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("username", appContext.getLoginUserName());
        params.addBodyParameter("grouptype", grouptype);
        params.addBodyParameter("groupname", groupname);
        params.addBodyParameter("p", p);
        params.addBodyParameter("avmode", avmode);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Meeting&a=dogetmymeet", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            LiveEntity user = LiveEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //增加直播房间
    public static void doaddmeet(BaseApplication appContext, String apikey, String userid, String password, String grouptype, String kbmode, String KB, String trytime, String catid, String groupname, final ClientCallback callback) {
        // Creates a live room through Meeting doaddfriend; livetime is the timestamp from
        // StringUtils.getNowTimestamp() at call time, and the reply is a LiveEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("password", password);
        params.addBodyParameter("groupname", groupname);
        params.addBodyParameter("grouptype", grouptype);
        params.addBodyParameter("kbmode", kbmode);
        params.addBodyParameter("KB", KB);
        params.addBodyParameter("trytime", trytime);
        params.addBodyParameter(
                "livetime", StringUtils.getNowTimestamp());
        params.addBodyParameter("catid", catid);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Meeting&a=doaddfriend", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            LiveEntity user = LiveEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //关注
    public static void addFocus(BaseApplication appContext, String apiKey, String user_id, String userid,
                                final ClientCallback callback) {
        // Follows userid on behalf of user_id and returns a CommonEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apiKey);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Friends&a=addfollow", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo response) {
                String res = response.result.toString();
                try {
                    CommonEntity retData = CommonEntity
                            .parse(res);
                    callback.onSuccess(retData);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(HttpException exception, String errorMessage) {
                callback.onFailure(exception.getMessage());
            }
        });

    }

    //取消关注
    public static void deleteFocus(BaseApplication appContext, String apiKey, String userid, String friendid,
                                   final ClientCallback callback) {
        // Unfollows friendid; here the userid argument is the acting user and is sent as user_id.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apiKey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("friendid", friendid);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Friends&a=dodelfollow", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo response) {
                String res = response.result.toString();
                try {
                    CommonEntity retData = CommonEntity
                            .parse(res);
                    callback.onSuccess(retData);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(HttpException exception, String errorMessage) {
                callback.onFailure(exception.getMessage());
            }
        });

    }

    //增加转发
    public static void doWeiboRetwit(BaseApplication appContext, String apikey, String userid,
                                     final String cid, String retcont, String retimg, String from, final ClientCallback callback) {
        // Reposts post cid with retcont text and retimg; from is passed through.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("retcont", retcont);
        params.addBodyParameter("retimg", retimg);
        params.addBodyParameter("from", from);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Space&a=doretwit", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            CommonEntity user = CommonEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //点击收藏
    public static void doWeiboFavor(BaseApplication appContext, String apikey, String userid,
                                    String cid, final ClientCallback callback) {
        // Adds post cid to the user's favourites.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Space&a=dofavor", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            CommonEntity user = CommonEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //删除动态
    public static void dodelmsg(BaseApplication appContext, String apiKey, String userid,
                                String cid, final ClientCallback callback) {
        // Deletes post cid of the user and returns a CommonEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apiKey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Space&a=dodelmsg", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo response) {
                String res = response.result.toString();
                try {
                    CommonEntity retData = CommonEntity
                            .parse(res);
                    callback.onSuccess(retData);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(HttpException exception, String errorMessage) {
                callback.onFailure(exception.getMessage());
            }
        });

    }

    //商城商品分类，优先读取缓存
    public static void dogoods_catlist(BaseApplication appContext, final String cat_id,
                                       final ClientCallback callback) {
        // Lists shop categories under cat_id, cached as "cat_id+" plus cat_id; a cached string
        // that fails to parse produces no callback.
        RequestParams params = new RequestParams();
        params.addBodyParameter("cat_id", cat_id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        if (!StringUtils.isEmpty(mCache.getAsString("cat_id+" + cat_id))) {
            try {
                CatListEntity user = CatListEntity.parse(mCache
                        .getAsString("cat_id+" + cat_id));
                if (mCache.getAsString("cat_id+" + cat_id) != null) {
                    callback.onSuccess(user);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            QYRestClient.post(
                    "?m=Goods&a=dogoods_catlist", params,
                    new RequestCallBack() {

                        @Override
                        public void onSuccess(ResponseInfo response) {
                            try {
                                String data = response.result.toString();
                                CatListEntity user = CatListEntity
                                        .parse(data);
                                if (user != null && user.status >= 1) {
                                    mCache.put("cat_id+" + cat_id, data, appContext.getServiceTime());
                                }
                                callback.onSuccess(user);

                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String errorMessage) {
                            callback.onFailure(exception.getMessage());
                        }
                    });
        }
    }

    //动态菜单列表，优先读取缓存
    public static void donews_cat_list(BaseApplication appContext, final ClientCallback callback) {
        // Loads the post menu categories, cached under the fixed key "donews_cat_list"; a cached
        // string that fails to parse produces no callback.
        RequestParams params = new RequestParams();
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        if (!StringUtils.isEmpty(mCache.getAsString("donews_cat_list"))) {
            try {
                CatListEntity user = CatListEntity.parse(mCache
                        .getAsString("donews_cat_list"));
                if (mCache.getAsString("donews_cat_list") != null) {
                    callback.onSuccess(user);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            QYRestClient.post(
                    "?m=Space&a=donews_cat_list", params, new RequestCallBack() {

                        @Override
                        public void onSuccess(ResponseInfo response) {
                            try {
                                String data = response.result.toString();
                                CatListEntity user = CatListEntity.parse(data);
                                if (user != null && user.status >= 1) {
                                    mCache.put("donews_cat_list", data, appContext.getServiceTime());
                                }
                                callback.onSuccess(user);

                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String errorMessage) {
                            callback.onFailure(exception.getMessage());
                        }
                    });
        }
    }

	
		
	
	/**
	 * Follows live group groupid for userid; the key field is spelled apiKey.
	 */
	public static void addFocusMeet(final BaseApplication appContext,
			final String apiKey,final String userid,final String groupid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("groupid", groupid);

		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Meeting&a=meetingFocus", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				String res = response.result.toString();
				try {
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);			
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	/**
	 * Lists the followed live groups of userid with an optional groupname, paged by p, as a
	 * LiveEntity.
	 */
	public static void getFocusMeet(final BaseApplication appContext,
			final String apiKey,final String userid,final String p,final String groupname,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("groupname", groupname);
		
		
		params.addBodyParameter("p", p);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Meeting&a=listFocus", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				String res = response.result.toString();
				try {
					LiveEntity retData = LiveEntity.parse(res);
					callback.onSuccess(retData);			
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	/**
	 * Saves the meeting time of groupid through saveMeetingTime, sending avmode with it.
	 */
	public static void doupdatemeet(final BaseApplication appContext,
			final String apikey,final String userid,final String groupid,final String avmode,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("avmode", avmode);

		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Meeting&a=saveMeetingTime", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					String data = response.result.toString();
					CommonEntity user = CommonEntity.parse(data);
					callback.onSuccess(user);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	
	/**
	 * Lists the user's videos of videotype through Index domyvideo; the apikey argument is not
	 * added to the request.
	 */
	public static void dogetvideo(final BaseApplication appContext,
			final String apikey,final String user_id,final String videotype,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("videotype", videotype);
		
	
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Index&a=domyvideo", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					String data = response.result.toString();
					VideoEntity user = VideoEntity.parse(data);
					callback.onSuccess(user);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	
	
	
	/**
	 * Fetches videos by ids for courseid; ids is one text field carrying all the requested ids
	 * together.
	 */
	public static void dogetvideoByIds(final BaseApplication appContext,
			final String apikey,final String ids,final String courseid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("ids", ids);
		
		params.addBodyParameter("courseid", courseid);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Index&a=doGetVideo", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					String data = response.result.toString();
					VideoEntity user = VideoEntity.parse(data);
					callback.onSuccess(user);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	
	
	
	/**
	 * Lists course time slots for a student, course, teacher, date, time and order; all eight
	 * fields pass through as text.
	 */
	public static void docoursetimelist(final BaseApplication appContext,final String apikey,
			 String user_id,final String stu_id,final String courseid,
			 final String tid,final String date,final String time,final String order_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("stu_id", stu_id);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("date", date);
		params.addBodyParameter("time", time);
		params.addBodyParameter("order_id", order_id);

		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docoursetimelist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CourseTimeEntity d = CourseTimeEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	/**
	 * Adds a course time for a student and order on date, sending both real names.
	 */
	public static void doaddcoursetime(final BaseApplication appContext,final String apikey,
			  final String stu_id,
			 final String  date,final String stu_realname,final String user_realname,
			 
			 final String order_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		
		params.addBodyParameter("stu_id", stu_id);
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("date", date);
		params.addBodyParameter("stu_realname", stu_realname);
		params.addBodyParameter("user_realname", user_realname);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=doaddcoursetime", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	
	
	/**
	 * Deletes a course time identified by student, date, time, course and product.
	 */
	public static void dodelcoursetime(final BaseApplication appContext,final String apikey,
			  final String stu_id,final String date,
			 final String  time,
			 final String courseid,
			 final String product_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("stu_id", stu_id);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("date", date);
		params.addBodyParameter("time", time);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dodelcoursetime", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	/**
	 * Adds a product to a course through filepost; coverpic becomes a file part whenever it is not
	 * null.
	 */
	public static void dotv_addproduct(final BaseApplication appContext,final String apikey,
			  final String user_id,final String productname,
			 final String  coursename,
			 final String courseid,final String date_start,final String date_end,
			  final String coverpic,
			 final String viewtype,
			 final String code,
			 
			 final String pid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		
		if(coverpic !=null){
		File myCoverpic = new File(coverpic);
		
		
		params.addBodyParameter("coverpic", myCoverpic);
		}
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("productname", productname);
		
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("code", code);
		
		params.addBodyParameter("viewtype", viewtype);
		
		params.addBodyParameter("date_start", date_start);
		params.addBodyParameter("date_end", date_end);
		params.addBodyParameter("pid", pid);
		
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.filepost("?m=Course&a=dotv_addproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	
	/**
	 * Saves product edits; same fields as dotv_addproduct plus product_id.
	 */
	public static void dotv_saveproduct(final BaseApplication appContext,
			final String apikey,
			  final String user_id,
			  final String productname,
			 final String  coursename,
			 final String courseid,
			 final String date_start,
			 final String date_end,
			  final String coverpic,
			 final String viewtype,
			 final String code,
			 
			 final String pid,
			 final String product_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		
		if(coverpic !=null){
		File myCoverpic = new File(coverpic);
		params.addBodyParameter("coverpic", myCoverpic);
		}
		
		params.addBodyParameter("product_id", product_id);
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("productname", productname);
		
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("code", code);
		
		params.addBodyParameter("viewtype", viewtype);
		
		params.addBodyParameter("date_start", date_start);
		params.addBodyParameter("date_end", date_end);
		params.addBodyParameter("pid", pid);
		
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.filepost("?m=Course&a=dotv_saveproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	
	
	/**
	 * Adds a course through filepost; course_info is sent only when non-empty, and coverpic is
	 * attached whenever it is not null.
	 */
	public static void doaddcourse(final BaseApplication appContext,final String apikey,
			  final String user_id,final String coursename,
			 final String  coursetype,
			 final String unitprice,
			 final String cid,
			 final String coverpic,
			 final String taocan_id,
			 final String course_info,
			 final String pid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		
		if(coverpic !=null){
		File myCoverpic = new File(coverpic);
		params.addBodyParameter("coverpic", myCoverpic);
		}
		
		
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("coursetype", coursetype);
		
		params.addBodyParameter("unitprice", unitprice);
		params.addBodyParameter("pid", pid);
		if(!StringUtils.isEmpty(course_info))
			params.addBodyParameter("course_info", course_info);
		
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("taocan_id", taocan_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		
		
		QYRestClient.filepost("?m=Course&a=doaddcourse", params,
		
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	/**
	 * Adds a course product; unitprice is sent under the field name price.
	 */
	public static void doaddcourseproduct(final BaseApplication appContext,final String apikey,
			  final String user_id,final String totalhour,
			 final String  courseid,
			 final String taocanid,
			 final String unitprice,
			 final String groupid,
			 final String discount,
			 final String grpname,
			 final String videoname,
			 final String date_start,
			 final String date_end,
			 final String videoid,
			 final String coursetype,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("taocanid", taocanid);
		
		params.addBodyParameter("price", unitprice);
		params.addBodyParameter("discount", discount);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("date_start", date_start);
		params.addBodyParameter("date_end", date_end);
		params.addBodyParameter("videoid", videoid);
		params.addBodyParameter("coursetype", coursetype);
		params.addBodyParameter("totalhour", totalhour);
		params.addBodyParameter("grpname", grpname);
		params.addBodyParameter("videoname", videoname);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=doaddcourseproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	
	/**
	 * Adds a course package through Course addcoursetaocan.
	 */
	public static void doaddcoursetaocan(final BaseApplication appContext,final String apikey,
			  final String user_id,final String coursename,
			 final String  taocanid,
			 final String unitprice,
			 final String groupid,
			 final String cid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("taocanid", taocanid);
		
		params.addBodyParameter("unitprice", unitprice);
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("groupid", groupid);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=addcoursetaocan", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	/**
	 * Records a course payment for student and teacher with order, type and package.
	 */
	public static void docoursepayment(final BaseApplication appContext,
			 final String stu_id,final String order_id,
			 final String apikey,final String type,final String tea_id,final String taocanid,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("stu_id", stu_id);
		params.addBodyParameter("type", type);
		
		params.addBodyParameter("taocanid", taocanid);
		params.addBodyParameter("tea_id", tea_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=docoursepayment", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	
	/**
	 * Posts to Course doaddcomments with stars and comment_body for order_id and type;
	 * doaddcommentse posts to the same endpoint keyed by courseid instead.
	 */
	public static void doorderstatus(final BaseApplication appContext,
			 final String order_id,
			 final String apikey,final String stars,final String comment_body,
			 final String type,final String user_id,final String tea_id,
			final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("tea_id", tea_id);
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("order_id", order_id);
		params.addBodyParameter("type", type);
		
		params.addBodyParameter("android_version", appContext.getVersionName());
		params.addBodyParameter("stars", stars);
		
		params.addBodyParameter("comment_body", comment_body);
		QYRestClient.post("?m=Course&a=doaddcomments", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo response) {
						try {
							String data = response.result.toString();
							CommonEntity d = CommonEntity.parse(data);
							callback.onSuccess(d);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						callback.onFailure(error.getMessage());
					}
				});
	}
	

        
        /**
         * Cancels an order; doorderscancel posts the same fields to the same endpoint but takes
         * order_id first, so the argument order differs between the two.
         */
        public static void getdoorderscancel(final BaseApplication appContext,
                 final String user_id,final String apikey,final String order_id,
                final ClientCallback callback) {
            RequestParams params = new RequestParams();

            params.addBodyParameter("apikey", apikey);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("android_version", appContext.getVersionName());
            QYRestClient.post("?m=Orders&a=doorderscancel", params, 
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            String data = response.result.toString();
                            CommonEntity d = CommonEntity.parse(data);
                            callback.onSuccess(d);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        callback.onFailure(error.getMessage());
                    }
                });
        }
        /**
         * Cancels a return request on order_id.
         */
        public static void docancelreturn(final BaseApplication appContext,
                 final String user_id,final String apikey,final String order_id,
                final ClientCallback callback) {
            RequestParams params = new RequestParams();

            params.addBodyParameter("apikey", apikey);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("android_version", appContext.getVersionName());
            QYRestClient.post("?m=Orders&a=docancelreturn", params, 
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            String data = response.result.toString();
                            CommonEntity d = CommonEntity.parse(data);
                            callback.onSuccess(d);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        callback.onFailure(error.getMessage());
                    }
                });
        }
        /**
         * Confirms a return on order_id.
         */
        public static void doconfirmreturn(final BaseApplication appContext,
                 final String user_id,final String apikey,final String order_id,
                final ClientCallback callback) {
            RequestParams params = new RequestParams();

            params.addBodyParameter("apikey", apikey);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("android_version", appContext.getVersionName());
            QYRestClient.post("?m=Orders&a=doconfirmreturn", params, 
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            String data = response.result.toString();
                            CommonEntity d = CommonEntity.parse(data);
                            callback.onSuccess(d);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        callback.onFailure(error.getMessage());
                    }
                });
        }
        
        /**
         * Cancels an order with order_id first in the argument list; see getdoorderscancel.
         */
        public static void doorderscancel(final BaseApplication appContext,final String order_id,
                 final String apikey,final String user_id,
                final ClientCallback callback) {
            RequestParams params = new RequestParams();

            params.addBodyParameter("apikey", apikey);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("android_version", appContext.getVersionName());

            QYRestClient.post("?m=Orders&a=doorderscancel", params, 
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            String data = response.result.toString();
                            CommonEntity d = CommonEntity.parse(data);
                            callback.onSuccess(d);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        callback.onFailure(error.getMessage());
                    }
                });
        }

	

	

	/**
	 * 课程 详情
	 * 
	 * @param appContext
	 * @param product_id
	 */
	public static void dotv_product_detail(final BaseApplication appContext, String product_id, final ClientCallback callback) {
		// Fetches product detail for product_id as a CourseDetailEntity; parse errors go to
		// onError.
		RequestParams params = new RequestParams();

		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dotv_product_detail", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CourseDetailEntity d = CourseDetailEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());

			}
		});
	}

	/**
	 * 查询课程列表
	 * 
	 * @param appContext
	 * @param user_id
	 * @param coursetype
	 * @param pid
	 * @param courseid
	 * @param callback
	 */
	public static void docourselist(final BaseApplication appContext, final String apikey, final String p, String psize, String cid, final String user_id, String coursename,
			final String coursetype, String price_sort, final String courseid, final String pid, final ClientCallback callback) {
		// Lists courses with most filters taken from CommonValue search globals. The cid,
		// coursename and price_sort arguments are overwritten by those globals in the calls below,
		// and the pid sent is CommonValue.SEARCK_SORT_PARENT_ID, so only apikey, p, psize,
		// user_id, coursetype and courseid come from the arguments.
		RequestParams params = new RequestParams();

		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("p", p);
		params.addBodyParameter("psize", psize);
		// The assignment inside the call replaces the argument, so cid holds
		// CommonValue.SEARCH_CATID from here on.
		params.addBodyParameter("cid", cid=CommonValue.SEARCH_CATID);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename=CommonValue.SEARCH_KEYWORDS);
		params.addBodyParameter("coursetype", coursetype);
		params.addBodyParameter("price_sort", price_sort=CommonValue.SEARCK_SORT_USER_PRICE);
		params.addBodyParameter("free", CommonValue.SEARCH_SORT_FREE);
		params.addBodyParameter("stars", CommonValue.SEARCH_SORT_STARS);
		params.addBodyParameter("cityid", CommonValue.SEARCH_CITYID);
		params.addBodyParameter("i", CommonValue.SEARCH_DISTANCE);
		params.addBodyParameter("locationx", appContext.lx);
		params.addBodyParameter("locationy", appContext.ly);
		params.addBodyParameter("curr_livetime", CommonValue.SEARCH_SORT_LIVETIME);
		params.addBodyParameter("num_online", CommonValue.SEARCH_SORT_ONLINENUM);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("pid", CommonValue.SEARCK_SORT_PARENT_ID);
		params.addBodyParameter("android_version",appContext.getVersionName());
		mCache = ACache.get(appContext);
		// The key records every value sent except psize and android_version, so two calls that
		// differ only in psize share one entry.
		if (!StringUtils.isEmpty(mCache.getAsString("apikey+" + apikey + "p+" + p + "cid+" + CommonValue.SEARCH_CATID + "user_id+" + user_id + "coursename+"
				+ CommonValue.SEARCH_KEYWORDS + "coursetype+" + coursetype + "price_sort+" + CommonValue.SEARCK_SORT_USER_PRICE + "free+" + CommonValue.SEARCH_SORT_FREE + "stars+" + CommonValue.SEARCH_SORT_STARS + "cityid+" + CommonValue.SEARCH_CITYID + "i+" + CommonValue.SEARCH_DISTANCE
				+ "locationx+" + appContext.lx + "locationy+" + appContext.ly + "curr_livetime+" + CommonValue.SEARCH_SORT_LIVETIME + "num_online+" + CommonValue.SEARCH_SORT_ONLINENUM+"courseid+"+courseid+"pid+"+CommonValue.SEARCK_SORT_PARENT_ID))) {
			String data = mCache.getAsString("apikey+" + apikey + "p+" + p + "cid+" + CommonValue.SEARCH_CATID + "user_id+" + user_id + "coursename+" + CommonValue.SEARCH_KEYWORDS + "coursetype+" + coursetype + "price_sort+" + CommonValue.SEARCK_SORT_USER_PRICE + "free+"
					+ CommonValue.SEARCH_SORT_FREE + "stars+" + CommonValue.SEARCH_SORT_STARS + "cityid+" + CommonValue.SEARCH_CITYID + "i+" + CommonValue.SEARCH_DISTANCE + "locationx+" + appContext.lx + "locationy+" + appContext.ly + "curr_livetime+"
					+ CommonValue.SEARCH_SORT_LIVETIME + "num_online+" + CommonValue.SEARCH_SORT_ONLINENUM+"courseid+"+courseid+"pid+"+CommonValue.SEARCK_SORT_PARENT_ID);
			// A cached string that fails to parse is only printed, without any callback.
			try {
				CourseEntity d = CourseEntity.parse(data);
				if (data != null) {
					callback.onSuccess(d);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			QYRestClient.post("?m=Course&a=docourselist", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo arg0) {
					String data;
					try {
						data = (String) arg0.result.toString();
						CourseEntity d = CourseEntity.parse(data);
						// Stored when status is at least 1, under the same key text as the lookup.
						if (data != null && d.status >= 1) {
							mCache.put("apikey+" + apikey + "p+" + p + "cid+" + CommonValue.SEARCH_CATID + "user_id+" + user_id + "coursename+"
									+ CommonValue.SEARCH_KEYWORDS + "coursetype+" + coursetype + "price_sort+" + CommonValue.SEARCK_SORT_USER_PRICE + "free+" + CommonValue.SEARCH_SORT_FREE + "stars+" + CommonValue.SEARCH_SORT_STARS + "cityid+" + CommonValue.SEARCH_CITYID
									+ "i+" + CommonValue.SEARCH_DISTANCE + "locationx+" + appContext.lx + "locationy+" + appContext.ly + "curr_livetime+" + CommonValue.SEARCH_SORT_LIVETIME + "num_online+" + CommonValue.SEARCH_SORT_ONLINENUM+"courseid+"+courseid+"pid+"+CommonValue.SEARCK_SORT_PARENT_ID,
									data, appContext.getServiceTime());
						}
						callback.onSuccess(d);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					callback.onFailure(arg0.getMessage());
				}
			});
		}
	}

	/**
	 * 课程列表，pid 为 "0" 时传空的 pid
	 * 
	 * @param appContext
	 * @param user_id
	 * @param live_in
	 * @param collect
	 * @param callback
	 */
	public static void dotv_productlist(final BaseApplication appContext, String user_id, final String p, String pid, String live_in, String collect, String free, String courseid, String duan_time,final ClientCallback callback) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("p", p);
		params.addBodyParameter("live_in", live_in);
		params.addBodyParameter("collect", collect);
		params.addBodyParameter("free",free);
		params.addBodyParameter("duan_time", duan_time);
		params.addBodyParameter("product_id", courseid);
		// Each non-empty filter (duan_time, live_in, collect, free, pid) removes the cached page,
		// so the lookup below misses and the request is sent; such filtered replies are not stored.
		final boolean filtered = !StringUtils.isEmpty(duan_time) || !StringUtils.isEmpty(live_in) || !StringUtils.isEmpty(collect)
				|| !StringUtils.isEmpty(free) || !StringUtils.isEmpty(courseid) || (!StringUtils.isEmpty(pid) && !pid.equals("0"));
		if (!StringUtils.isEmpty(duan_time)) {
			mCache.remove("dotv_productlist" + p);
		}
		if (!StringUtils.isEmpty(live_in)) {
			mCache.remove("dotv_productlist" + p);
		}
		if (!StringUtils.isEmpty(collect)) {
			mCache.remove("dotv_productlist" + p);
		}
		if (!StringUtils.isEmpty(free)) {
			mCache.remove("dotv_productlist" + p);
		}
		// pid "0" sends an empty pid and removes the page, yet filtered stays false, so that reply
		// is stored under the plain page key.
		if (!StringUtils.isEmpty(pid)||pid.equals("0")) {
			if (pid.equals("0")) {
				params.addBodyParameter("pid","");
			}else{
			params.addBodyParameter("pid", pid);
			}
			mCache.remove("dotv_productlist" + p);
		}
		mCache = ACache.get(appContext);
		// Trace: courseid "7" alone removes nothing, so a cached page p is still served; on a miss
		// the reply is fetched and, because filtered is true, not stored.
		if (!StringUtils.isEmpty(mCache.getAsString("dotv_productlist" + p))) {
			String data = mCache.getAsString("dotv_productlist" + p);
			try {
				CourseEntity d = CourseEntity.parse(data);
				if (data!=null) {
				callback.onSuccess(d);}
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);
			}
		} else {
			QYRestClient.post("?m=Course&a=dotv_productlist", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo arg0) {
					String data;
					try {
						data = (String) arg0.result.toString();
						CourseEntity d = CourseEntity.parse(data);
						if (!filtered && data != null && d.status >= 1) {
							mCache.put("dotv_productlist" + p, data, appContext.getServiceTime());
						}
						callback.onSuccess(d);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					callback.onFailure(arg0.getMessage());
				}
			});
		}
	}

	/**
	 * 交易平台 --- 商品列表
	 * 
	 * @param appContext
	 * @param user_id
	 * @param p
	 * @param goods_name
	 * @param callback
	 */
	public static void dogoodslist(final BaseApplication appContext, final String cat_id, final String user_id, final String p, String parent_id, final String goods_name, final String examine, String goods_id, final String mode, String curr_user_id,
			final ClientCallback callback) {
		// Lists goods with a cache key that joins all nine filter values in a fixed order, so
		// cat_id "1", page "2" and the rest empty give
		// "cat_id+1user_id+parent_id+goods_name+curr_user_id+p+2goods_id+examine+mode+".
		RequestParams params = new RequestParams();
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("parent_id", parent_id);
		params.addBodyParameter("goods_name", goods_name);
		params.addBodyParameter("curr_user_id", curr_user_id);
		params.addBodyParameter("p", p);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("examine", examine);
		params.addBodyParameter("mode", mode);
		params.addBodyParameter("android_version",appContext.getVersionName());
		mCache = ACache.get(appContext);
		if (!StringUtils.isEmpty(mCache.getAsString("cat_id+" + cat_id + "user_id+" + user_id+"parent_id+"+parent_id+"goods_name+"+goods_name+"curr_user_id+"+curr_user_id+"p+"+p+"goods_id+"+goods_id+"examine+"+examine+"mode+"+mode))) {
			try {
				// A cached string that fails to parse is only printed, and no callback follows.
				GoodsListEntity d = GoodsListEntity.parse(mCache.getAsString("cat_id+" + cat_id + "user_id+" + user_id+"parent_id+"+parent_id+"goods_name+"+goods_name+"curr_user_id+"+curr_user_id+"p+"+p+"goods_id+"+goods_id+"examine+"+examine+"mode+"+mode));
				if (mCache.getAsString("cat_id+" + cat_id + "user_id+" + user_id+"parent_id+"+parent_id+"goods_name+"+goods_name+"curr_user_id+"+curr_user_id+"p+"+p+"goods_id+"+goods_id+"examine+"+examine+"mode+"+mode) != null) {
					callback.onSuccess(d);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			QYRestClient.post("?m=Goods&a=dogoodslist", params, new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo arg0) {
					String data;
					try {
						data = (String) arg0.result.toString();
						GoodsListEntity d = GoodsListEntity.parse(data);
						if (d != null && d.status >= 1) {
							mCache.put("cat_id+" + cat_id + "user_id+" + user_id+"parent_id+"+parent_id+"goods_name+"+goods_name+"curr_user_id+"+curr_user_id+"p+"+p+"goods_id+"+goods_id+"examine+"+examine+"mode+"+mode, data, appContext.getServiceTime());
						}

						callback.onSuccess(d);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					callback.onFailure(arg0.getMessage());
				}
			});
		}
	}

	/**
	 * 商品详情
	 * 
	 * @param appContext
	 * @param goods_id
	 * @param callback
	 */
	public static void dogoods_details(final BaseApplication appContext, String goods_id, String user_id, final ClientCallback callback) {
		// Fetches goods detail for goods_id as seen by user_id, as a GoodsListDeatilEntity.
		RequestParams params = new RequestParams();

		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=dogoods_details", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					GoodsListDeatilEntity d = GoodsListDeatilEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
	
	/**
	 * 删除课程
	 * 
	 * @param appContext
	 * @param user_id
	 * @param courseid
	 * @param callback
	 */
	public static void dodelcourse(final BaseApplication appContext,  String apikey ,String user_id, String courseid, final ClientCallback callback) {
		// Deletes courseid for the user; the reply is parsed as a CourseEntity.
		RequestParams params = new RequestParams();

		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dodelcourse", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CourseEntity d = CourseEntity.parse(data);
					 callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
	
	/**
	 * 删除课时 /课程表
	 * 
	 * @param appContext
	 * @param user_id
	 * @param product_id
	 * @param callback
	 */
	public static void dodelcourseproduct(final BaseApplication appContext,  String apikey ,String user_id, String product_id, final ClientCallback callback) {
		// Deletes a course product by product_id and returns a CommonEntity.
		RequestParams params = new RequestParams();

		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dodelcourseproduct", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					 callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
	
	/**
	 * 我的收藏/ 已发布
	 * 
	 * @param appContext
	 * @param user_id
	 * @param fav_type
	 * @param callback
	 */
	public static void dozygoodslist(final BaseApplication appContext, String user_id, final String fav_type, final String p, final ClientCallback callback) {
		// Lists the user's favourite or published goods by fav_type, paged by p.
		RequestParams params = new RequestParams();

		params.addBodyParameter("fav_type", fav_type);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=dozygoodslist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					GoodsListEntity d = GoodsListEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/**
	 * 删除已发布的商品
	 * 
	 * @param appContext
	 * @param user_id
	 * @param goods_id
	 * @param callback
	 */
	public static void dodelete_goods(final BaseApplication appContext, String apikey, String user_id, String goods_id, final ClientCallback callback) {
		// Deletes published goods goods_id for the user.
		RequestParams params = new RequestParams();

		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=dodelete_goods", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/**
	 * 上传认证
	 * 
	 * @param appContext
	 * @param user_id
	 * @param goods_id
	 * @param attr_values
	 * @param callback
	 */
	public static void doupload_clauses(final BaseApplication appContext, String apikey, String user_id, String goods_id, String attr_values, final ClientCallback callback) {
		// attr_values is a file path, wrapped in a File and sent as a part with no emptiness
		// check, so callers must pass a path; goods_id is not sent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		File file = new File(attr_values);
		params.addBodyParameter("attr_values", file);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.filepost("?m=Goods&a=doupload_clauses", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/**
	 * 发布 商品　屬性
	 * 
	 * @param appContext
	 * @param user_id
	 * @param goods_id
	 * @param string
	 * @param cat_id
	 * @param callback
	 */
	public static void doaddgoods_attr(final BaseApplication appContext, String apikey, String user_id, String goods_id, String string, String cat_id, final ClientCallback callback) {
		// Publishes goods attributes; string carries them as one text field for goods_id and
		// cat_id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("string", string);
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?m=Goods&a=doaddgoods_attr", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/**
	 * 发布一个商品
	 * 
	 * @param appContext
	 * @param user_id
	 * @param goods_id
	 * @param goods_img
	 * @param callback
	 */
	public static void dosavegoods(final BaseApplication appContext, String apikey, String user_id, final String goods_id, String goods_name, String goods_desc, String telephone, String string, String goods_img, String cat_id, final ClientCallback callback) {
		// Saves goods edits with post; goods_img is attached as a file part only when non-empty.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("string", string);
		params.addBodyParameter("goods_name", goods_name);
		params.addBodyParameter("goods_desc", goods_desc);
		params.addBodyParameter("telephone", telephone);
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		if (!StringUtils.isEmpty(goods_img)) {
			File file = new File(goods_img);
			params.addBodyParameter("goods_img", file);
		}
		params.addBodyParameter("user_id", user_id);
		QYRestClient.post("?m=Goods&a=dosavegoods", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}
	/**
	 * 广告点击率
	 * 
	 * @param appContext
	 * @param user_id
	 * @param adver_id
	 * @param callback
	 */
	public static void doget_click_num(final BaseApplication appContext, String apikey, String user_id, String adver_id, final ClientCallback callback) {
		// Reports an ad click for adver_id through the ?s=Product/... path form.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("adver_id", adver_id);
		params.addBodyParameter("android_version",appContext.getVersionName());
		QYRestClient.post("?s=Product/doget_click_num", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo arg0) {
				String data;
				try {
					data = (String) arg0.result.toString();
					CommonEntity d = CommonEntity.parse(data);
					callback.onSuccess(d);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure(arg0.getMessage());
			}
		});
	}

	/* 回调接口 */
	

	/**
	 * m=Goods&a=doaddgoods（发布商品信息）
	 */
	public static void doaddgoods(final BaseApplication appContext, String apikey,
			String user_id, String goods_name, String goods_desc,
			String telephone, String parent_id, String goods_img, String string,
			String cat_id, final ClientCallback callback) {
		// Publishes goods with post; goods_img is attached only when non-empty and parent_id is
		// sent as given.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("goods_name", goods_name);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("goods_desc", goods_desc);
		params.addBodyParameter("telephone", telephone);
		params.addBodyParameter("parent_id", parent_id);
		params.addBodyParameter("string", string);
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		if (!StringUtils.isEmpty(goods_img)) {
			File file = new File(goods_img);
			params.addBodyParameter("goods_img", file);
		}
		QYRestClient.post("?m=Goods&a=doaddgoods", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=dosavecourseproduct（创建套餐）
	 */
	public static void dosavecourseproduct(final BaseApplication appContext,
			String apikey, String user_id, String courseid, String grp_name,
			String grp_price, String date_end, String date_start,
			String video_name, String video_price, String course_id,
			final ClientCallback callback) {
		// Creates a package; course_id goes out as product_id while courseid keeps its own name.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("grp_name", grp_name);
		params.addBodyParameter("grp_price", grp_price);
		params.addBodyParameter("date_end", date_end);
		params.addBodyParameter("date_start", date_start);
		params.addBodyParameter("video_name", video_name);
		params.addBodyParameter("video_price", video_price);
		params.addBodyParameter("product_id", course_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dosavecourseproduct", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=dotv_myproduct（我的发布（包含公开课，课程）列表）
	 */
	public static void dotv_myproduct(final BaseApplication appContext,
			String p, String user_id, final ClientCallback callback) {
		// Lists the user's published items, open classes and courses, paged by p.
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", p);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dotv_myproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CourseEntity retData = CourseEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=domycourselist（我的发布-编辑列表）
	 */
	public static void domycourselist(final BaseApplication appContext,
			String apikey, String p, String psize, String cid,
			String user_id, String coursename, String coursetype,
			String mode, String courseid, final ClientCallback callback) {
		// Lists the user's courses for editing; unlike docourselist, every value sent comes from
		// the arguments and no cache is used.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("p", p);
		params.addBodyParameter("psize", psize);
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("coursetype", coursetype);
		params.addBodyParameter("mode", mode);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=domycourselist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CourseEntity retData = CourseEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=docoursetaocanlist(套餐列表)
	 */

	public static void docoursetaocanlist(final BaseApplication appContext,
			String apikey, String user_id, String course_id, String groupid,
			final ClientCallback callback) {
		// Lists the packages of a course and group; course_id goes out as courseid.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("courseid", course_id);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docoursetaocanlist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CourseProductEntity retData = CourseProductEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=docourseproductlist （我的发布--上传视频列表和视频管理列表）
	 */
	public static void docourseproductlist(final BaseApplication appContext,
			String apikey, String user_id, String courseid, String groupid,
			String videoid, String productname, String p,
			String mode, String user_uid, final ClientCallback callback) {
		// Lists course products for upload and video management; mode and user_uid pass through as
		// given.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("user_uid", user_uid);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("groupid", groupid);
		params.addBodyParameter("videoid", videoid);
		params.addBodyParameter("productname", productname);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version", appContext.getVersionName());
		params.addBodyParameter("mode", mode);
		QYRestClient.post("?m=Course&a=docourseproductlist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CourseProductEntity retData = CourseProductEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Orders&a=dotv_buycourseproduct (直接购买课程api)
	 */
	public static void dobuycourseproduct(final BaseApplication appContext,
			String course_price, String apikey, String user_id,
			String course_id, String dynamic_id, final ClientCallback callback) {
		// Buys a course: user_id goes out as stu_id, course_id as courseid and dynamic_id as type,
		// with the total as course_price.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("stu_id", user_id);
		params.addBodyParameter("courseid", course_id);
		params.addBodyParameter("type", dynamic_id);
		params.addBodyParameter("course_price", course_price);// 课程总金额
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dotv_buycourseproduct", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=docheckteacher（申请教师）
	 */
	public static void docheckteacher(final BaseApplication appContext,
			String apikey, String apply_type, String user_id, String user_info,
			String tage, String coursename, String realname, String cid,
			String unitprice, String IDcard, String want_teach,
			String want_study, String IDcard_file_path, String user_video,
			String sex, String provinceid, String cityid, String recruit,
			String job_hunting, final ClientCallback callback) {
		// Applies to teach through filepost; IDcard_file_path is a file part when non-empty, and
		// user_video is sent as the text field videoname when non-empty.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("apply_type", apply_type);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("user_info", user_info);
		params.addBodyParameter("tage", tage);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("realname", realname);
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("unitprice", unitprice);
		params.addBodyParameter("IDcard", IDcard);
		params.addBodyParameter("want_teach", want_teach);
		params.addBodyParameter("want_study", want_study);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("provinceid", provinceid);
		params.addBodyParameter("cityid", cityid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		if (!StringUtils.isEmpty(IDcard_file_path)) {
			File myFile = new File(IDcard_file_path);
			params.addBodyParameter("IDcard_file_path", myFile);
		}
		if (!StringUtils.isEmpty(user_video)) {
			params.addBodyParameter("videoname", user_video);
		}
		params.addBodyParameter("recruit", recruit);
		params.addBodyParameter("job_hunting", job_hunting);
		QYRestClient.filepost("?m=Course&a=docheckteacher", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							UserEntity retData = UserEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Index&a=douploadvideo (上传视频)
	 */
	public static void douploadvideo(final BaseApplication appContext,
			String user_id, String user_mate, String user_video, String user_img,
			final ClientCallback callback) {
		// Registers an uploaded video: user_mate goes out as videotype, user_video as videoname
		// and user_img as videourl, all as text through filepost.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("videotype", user_mate);
		params.addBodyParameter("videoname", user_video);
		params.addBodyParameter("videourl", user_img);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.filepost("?m=Index&a=douploadvideo", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity commonEntity = CommonEntity.parse(res);
							callback.onSuccess(commonEntity);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Bankcard&a=addbankcard (添加银行卡api)
	 */
	public static void addbankcard(final BaseApplication appContext,
			String apikey, String user_id, String user_mate, String user_img,
			String user_phone, String string_arr, String cid, final ClientCallback callback) {
		// Adds a bank card through Bankcard addbankcard with renamed fields: user_mate as
		// realname, user_img as mobile, user_phone as address, string_arr as bankname and cid as
		// card.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("realname", user_mate);
		params.addBodyParameter("mobile", user_img);
		params.addBodyParameter("address", user_phone);
		params.addBodyParameter("bankname", string_arr);
		params.addBodyParameter("card", cid);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Bankcard&a=addbankcard", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							String res = responseInfo.result.toString();
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String s) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course &a=docoursefocus(添加关注)
	 * 
	 * @param appContext
	 *            全局对象
	 * @param user_id
	 *            用户id
	 * @param c_id
	 *            课程id
	 * @param callback
	 *            回调对象
	 */
	public static void addFocusCourse(final BaseApplication appContext,
			String apiKey, String user_id, String c_id,
			final ClientCallback callback) {

		// Follows course c_id, sent as course_id, for user_id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("course_id", c_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docoursefocus", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=docoursefocuslist(关注课程列表)
	 * 
	 * @param appContext
	 * @param apiKey
	 * @param user_id
	 * @param callback
	 */
	public static void getFocusCourse(final BaseApplication appContext,
			String apiKey, String user_id, String p, String coursename,
			final ClientCallback callback) {

		// Lists followed courses with an optional name, paged by p, as a CourseEntity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("coursename", coursename);
		params.addBodyParameter("p", p);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docoursefocuslist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CourseEntity retData = CourseEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course &a=doaddcomments(评论api)
	 * 
	 * @param appContext
	 *            全局对象
	 * @param courseid
	 *            课程id
	 * @param callback
	 *            回调对象
	 */
	public static void doaddcommentse(final BaseApplication appContext,
			String apiKey, String user_id, String courseid, String comment_uid,
			String comment_body, String stars, final ClientCallback callback) {
		// Posts a course comment; comment_uid goes out as tea_id, with stars and comment_body.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("courseid", courseid);
		params.addBodyParameter("tea_id", comment_uid);
		params.addBodyParameter("comment_body", comment_body);
		params.addBodyParameter("stars", stars);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=doaddcomments", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * Course&a=dosavevideocount
	 * 
	 * @param appContext
	 * @param video_id
	 *            视频id
	 * @param callback
	 */
	public static void dosavevideocount(final BaseApplication appContext,
			String video_id, final ClientCallback callback) {

		// Counts one view of video_id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("video_id", video_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Course&a=dosavevideocount", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	/**
	 * 提交报名信息，空的可选项不提交
	 * 
	 * @param apikey
	 *            手机接口调用令牌
	 */
	public static void dotv_apply_course(final BaseApplication appContext,
			String user_id, String course_id, String course_price,
			String apikey, String type, String app_origin,
			String app_recschool, String app_showname2,
			String app_shownum, String app_showlong2, String app_players,
			String app_teams2, String app_city2, String app_realname,
			String app_age, String app_height, String app_weight,
			String app_gender, String app_city1, String app_address,
			String app_skill, String app_likeschool, String app_appear_fee,
			String app_info, String app_parent_tel, String app_email,
			String app_showname1, String app_showlong1, String app_teams1,
			String app_paynum, String app_linkman, String app_linktel,
			final ClientCallback callback) {
		// Submits an application through Orders dotv_buycourseproduct, the same endpoint as
		// dobuycourseproduct; each optional app_ field is added only when non-empty, while stu_id,
		// courseid, course_price, apikey and type are always sent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("stu_id", user_id);
		params.addBodyParameter("courseid", course_id);
		params.addBodyParameter("course_price", course_price);
		if(!StringUtils.isEmpty(app_paynum))
			params.addBodyParameter("app_paynum", app_paynum);
		if(!StringUtils.isEmpty(app_linkman))
			params.addBodyParameter("app_linkman", app_linkman);
		if(!StringUtils.isEmpty(app_linktel))
			params.addBodyParameter("app_linktel", app_linktel);
		
		if (!StringUtils.isEmpty(app_origin))
			params.addBodyParameter("app_origin", app_origin);
		if (!StringUtils.isEmpty(app_recschool))
			params.addBodyParameter("app_recschool", app_recschool);
		if (!StringUtils.isEmpty(app_showname2))
			params.addBodyParameter("app_showname2", app_showname2);
		if (!StringUtils.isEmpty(app_shownum))
			params.addBodyParameter("app_shownum", app_shownum);
		if (!StringUtils.isEmpty(app_showlong2))
			params.addBodyParameter("app_showlong2", app_showlong2);
		if (!StringUtils.isEmpty(app_players))
			params.addBodyParameter("app_players", app_players);
		if (!StringUtils.isEmpty(app_teams2))
			params.addBodyParameter("app_teams2", app_teams2);
		if (!StringUtils.isEmpty(app_city2))
			params.addBodyParameter("app_city2", app_city2);
		if (!StringUtils.isEmpty(app_realname))
			params.addBodyParameter("app_realname", app_realname);
		if (!StringUtils.isEmpty(app_age))
			params.addBodyParameter("app_age", app_age);
		if (!StringUtils.isEmpty(app_height))
			params.addBodyParameter("app_height", app_height);
		if (!StringUtils.isEmpty(app_weight))
			params.addBodyParameter("app_weight", app_weight);
		if (!StringUtils.isEmpty(app_gender))
			params.addBodyParameter("app_gender", app_gender);
		if (!StringUtils.isEmpty(app_city1))
			params.addBodyParameter("app_city1", app_city1);
		if (!StringUtils.isEmpty(app_address))
			params.addBodyParameter("app_address", app_address);
		if (!StringUtils.isEmpty(app_skill))
			params.addBodyParameter("app_skill", app_skill);
		if (!StringUtils.isEmpty(app_likeschool))
			params.addBodyParameter("app_likeschool", app_likeschool);
		if (!StringUtils.isEmpty(app_appear_fee))
			params.addBodyParameter("app_appear_fee", app_appear_fee);
		if (!StringUtils.isEmpty(app_info))
			params.addBodyParameter("app_info", app_info);
		if (!StringUtils.isEmpty(app_parent_tel))
			params.addBodyParameter("app_parent_tel", app_parent_tel);
		if (!StringUtils.isEmpty(app_email))
			params.addBodyParameter("app_email", app_email);
		if (!StringUtils.isEmpty(app_showname1))
			params.addBodyParameter("app_showname1", app_showname1);
		if (!StringUtils.isEmpty(app_showlong1))
			params.addBodyParameter("app_showlong1", app_showlong1);
		if (!StringUtils.isEmpty(app_teams1))
			params.addBodyParameter("app_teams1", app_teams1);
		
		params.addBodyParameter("apikey", apikey);
		params.addBodyParameter("type", type);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=dotv_buycourseproduct", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String res = responseInfo.result.toString();
						try {
							CommonEntity retData = CommonEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(error.getMessage());
					}
				});
	}

	

	

	/**
	 * 获取课程评论列表
	 * @param appContext
	 * @param apiKey
	 * @param page
	 * @param user_id
	 * @param courseid
	 * @param type
	 * @param callback
	 */
	public static void docommentslist(final BaseApplication appContext, String apiKey, String page, String user_id, String courseid,
			String type,final ClientCallback callback) {
		// Lists the comments of courseid by type, paged by page, as a CommentsEntity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("p", page);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("course_id",courseid);
		params.addBodyParameter("type",type);
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		QYRestClient.post("?m=Course&a=docommentslist", params,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							CommentsEntity retData = CommentsEntity.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}
				});

	}
	/**
	 * 获取全部支出记录
	 * @param appContext 
	 * @param apiKey
	 * @param page
	 * @param user_id
	 * @param type
	 * @param logid
	 * @param callback
	 */
	public static void domyspentlist(final BaseApplication appContext,String apiKey,
			final String page,String user_id,String type,String logid,final ClientCallback callback){
		// Lists spending records by type and logid; the key goes out as apiKey here.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apiKey", apiKey);
		params.addBodyParameter("p", page);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("logid", logid);
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		QYRestClient.post("?m=Orders&a=domyspentlist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							KblogsEntity retData = KblogsEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}
	
	/**
	 * Requests a withdrawal to bank_id of a type, with the amount taken from amountWithSign.
	 */
	public static void dosubmitwithdraw(final BaseApplication appContext,
			String apiKey,String amountWithSign,String user_id,String type,String bank_id,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		// amountWithSign loses its first character before it is sent as rmb, so "x100" is sent as "100". amountWithSign must
		// hold at least one character: an empty amountWithSign makes substring throw, and a null amountWithSign throws
		// before any request is sent.
		params.addBodyParameter("rmb", amountWithSign.substring(1, amountWithSign.length()));
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("bank_id", bank_id);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Bankcard&a=dosubmitwithdraw", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							CommonEntity retData = CommonEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}
	/**
	 * Adds a bank card through Bankcard doaddbankcard with each field under its own name, unlike
	 * addbankcard.
	 */
	public static void doaddbankcard(final BaseApplication appContext,
			String apiKey,String realname,String user_id,String mobile,String address,String bankname,String card,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", apiKey);
		params.addBodyParameter("realname", realname);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("address", address);
		params.addBodyParameter("bankname", bankname);
		params.addBodyParameter("card", card);
		params.addBodyParameter("android_version", appContext.getVersionName());
		QYRestClient.post("?m=Bankcard&a=doaddbankcard", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							CommonEntity retData = CommonEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}


	/**
	 * Lists goods attributes, cached under "cat_id+" plus cat_id, "attr_input_type+" and
	 * attr_input_type. There is no else here: a cache hit calls onSuccess and the request is still
	 * sent, so the callback can get onSuccess twice, first from the cache and then from the
	 * network.
	 */
	public static void doattributelist(
			final BaseApplication application,final String cat_id,final String attr_input_type,final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cat_id", cat_id);
		params.addBodyParameter("attr_input_type", attr_input_type);
		params.addBodyParameter("android_version",
				application.getVersionName());
		mCache = ACache.get(application);
		String cached = mCache.getAsString("cat_id+" + cat_id + "attr_input_type+" + attr_input_type);
		if (!StringUtils.isEmpty(cached)) {
			try {

				GoodsAttrEntity retData = GoodsAttrEntity.parse(cached);
				callback.onSuccess(retData);
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError(e);

			}

		}
		QYRestClient.post("?m=Goods&a=doattributelist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							GoodsAttrEntity retData = GoodsAttrEntity.parse(res);
							//只缓存状态success的数据
							if (retData != null && retData.status >= 1) {
								mCache.put("cat_id+" + cat_id + "attr_input_type+" + attr_input_type, res, application
										.getServiceTime());
							}
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}
	
	/**
	 * Lists the user's bank cards as a BankCardEntity.
	 */
	public static void dobankcardlist(final BaseApplication appContext, 
			String user_id, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("android_version",
				appContext.getVersionName());
		QYRestClient.post("?m=Bankcard&a=dobankcardlist", params,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo info) {
						String res = info.result.toString();
						try {
							BankCardEntity retData = BankCardEntity
									.parse(res);
							callback.onSuccess(retData);
						} catch (IOException e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						callback.onFailure(exception.getMessage());
					}

				});
	}

	/**
	 * Checks the status of userid; no appContext or version is sent.
	 */
	public static void checkuserstatus(String userid, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);

		QYRestClient.post("?m=Index&a=douserstatus", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * Lists the members of groupid as a UserListEntity.
	 */
	public static void dogrpmemberlist(String  groupid, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupid", groupid);

		QYRestClient.post("?m=Meeting&a=dogrpmemberlist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					UserListEntity retData = UserListEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * Uploads crash_log text; no version or user is sent.
	 */
	public static void doaddcrashlog(String  crash_log, final ClientCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("crash_log", crash_log);

		QYRestClient.post("?m=Index&a=doaddcrashlog", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 股票自选股，增加
	 * @param appContext
	 * @param price_max
	 * @param price_min
	 * @param range_max
	 * @param range_min
	 * @param callback
	 */
	public static void doaddstockzyg(final BaseApplication appContext,String  user_id,String code,String  price_max,String  price_min,
			String range_max,String  range_min,String cost,String  is_price_max, String is_price_min, String is_range_max,
							   String is_range_min,final ClientCallback callback) {
		// Adds a watch-list stock: to the server when logged in, otherwise to StockManager's local
		// store.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("code", code);
		params.addBodyParameter("price_max", price_max);
		params.addBodyParameter("price_min", price_min);
		params.addBodyParameter("range_max", range_max);
		params.addBodyParameter("range_min", range_min);
		params.addBodyParameter("cost", cost);
		params.addBodyParameter("is_price_max", is_price_max);
		params.addBodyParameter("is_price_min", is_price_min);
		params.addBodyParameter("is_range_max", is_range_max);
		params.addBodyParameter("is_range_min", is_range_min);

		//未登陆使用本地存储数据
		if (!appContext.isLogin()) {
			// Only code comes from the arguments; every threshold, flag, cost, groupid and user_id
			// is set to "0".
			StockInfo mStockInfo = new StockInfo();
			mStockInfo.user_id = "0";//使用本地存, 用户id设置为0
			mStockInfo.code = code;
			mStockInfo.price_max = "0";
			mStockInfo.price_min = "0";
			mStockInfo.range_max = "0";
			mStockInfo.range_min = "0";
			mStockInfo.cost = "0";
			mStockInfo.is_price_max = "0";
			mStockInfo.is_price_min = "0";
			mStockInfo.is_range_max = "0";
			mStockInfo.is_range_min = "0";
			mStockInfo.groupid = "0";

			// ret doubles as status and newid: ret -1 gives status -1, the already-added message
			// and newid "-1"; ret 5 gives status 5, the added message and newid "5".
			int ret = StockManager.getInstance(appContext).addStockLocal(mStockInfo);
			CommonEntity retData = new CommonEntity();
			retData.status = ret;
			if (ret < 0) {
				retData.msg = "您已经添加过该股票";
			} else {
				retData.msg = "添加本地自选股成功";
			}
			retData.newid = String.valueOf(ret);

			callback.onSuccess(retData);

		} else {

			QYRestClient.post("?m=Stock&a=doaddstockzyg", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo info) {
					String res = info.result.toString();
					try {
						CommonEntity retData = CommonEntity.parse(res);
						callback.onSuccess(retData);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});

		}
	}

	/**
	 * 股票自选股，批量增加
	 * @param appContext
	 * @param user_id
	 * @param codes
	 * @param callback
     */
	public static void doaddstocks(final BaseApplication appContext, String user_id, String codes, final ClientCallback callback) {
		// Adds several stocks at once; codes is one text field, and there is no local path for
		// logged-out users.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("codes", codes);

		QYRestClient.post("?m=Stock&a=doadd_multistock", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					CommonEntity retData = CommonEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 股票自选保存修改
	 * @param appContext
	 * @param stock_id
	 * @param user_id
	 * @param code
	 * @param price_max
	 * @param price_min
	 * @param range_max
	 * @param range_min
	 * @param cost
	 * @param is_price_max
	 * @param is_price_min
	 * @param is_range_max
	 * @param is_range_min
	 * @param callback
     */
	public static void dosavestockzyg(final BaseApplication appContext,String stock_id,String user_id,String code,String  price_max,String  price_min,
			String  range_max, String  range_min,String cost,String  is_price_max, String is_price_min, String is_range_max,
									  String is_range_min,
									  final ClientCallback callback) {
		// Saves a watch-list stock's thresholds; logged out it copies every argument, including
		// stock_id as id, into the local store and reports status 1. doGetStockDataAll_updateDB
		// calls this with empty code, prices and cost.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("stock_id", stock_id);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("code", code);
		params.addBodyParameter("price_max", price_max);
		params.addBodyParameter("price_min", price_min);
		params.addBodyParameter("range_max", range_max);
		params.addBodyParameter("range_min", range_min);
		params.addBodyParameter("cost", cost);
		params.addBodyParameter("is_price_max", is_price_max);
		params.addBodyParameter("is_price_min", is_price_min);
		params.addBodyParameter("is_range_max", is_range_max);
		params.addBodyParameter("is_range_min", is_range_min);

		if (!appContext.isLogin()) {//未登陆使用本地存储数据
			StockInfo mStockInfo = new StockInfo();
			mStockInfo.id = stock_id;
			mStockInfo.user_id = user_id;
			mStockInfo.code = code;
			mStockInfo.price_max = price_max;
			mStockInfo.price_min = price_min;
			mStockInfo.range_max = range_max;
			mStockInfo.range_min = range_min;
			mStockInfo.cost = cost;
			mStockInfo.is_price_max = is_price_max;
			mStockInfo.is_price_min = is_price_min;
			mStockInfo.is_range_max = is_range_max;
			mStockInfo.is_range_min = is_range_min;

			StockManager.getInstance(appContext).saveStockLocal(mStockInfo);

			CommonEntity retData = new CommonEntity();

			retData.status = 1;
			retData.msg = "更新本地自选股成功";

			callback.onSuccess(retData);

		} else {

			QYRestClient.post("?m=Stock&a=dosavestockzyg", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo info) {
					String res = info.result.toString();
					try {
						CommonEntity retData = CommonEntity.parse(res);
						callback.onSuccess(retData);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});

		}
	}

	/**
	 * 股票明细接口
	 * @param user_id
	 * @param code
     * @param callback
     */
	public static void dostockzyglistDetail(final BaseApplication appContext, String user_id, String code,
									  final ClientCallback callback) {
		// Fetches one stock's watch-list detail through the same endpoint as dostockzyglist,
		// adding code and no apikey.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("code", code);

		QYRestClient.post("?m=Stock&a=dostockzyglist", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					StockEntity retData = StockEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 股票自选股列表接口
	 * @param user_id
	 * @param callback
     */
	public static void dostockzyglist(final BaseApplication appContext, String user_id,
			final ClientCallback callback) {
		// Returns the watch list; logged out it wraps StockManager's local list in a StockEntity
		// with status 1, synchronously.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("user_id", user_id);
		
		//未登陆使用本地存储数据
		if (!appContext.isLogin()) {
			StockEntity retData = new StockEntity();
			retData.data = StockManager.getInstance(appContext).geStockListLocal(appContext);
			retData.status = 1;
			retData.msg = "获取本地自选股成功";

			callback.onSuccess(retData);
		} else {
			QYRestClient.post("?m=Stock&a=dostockzyglist", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo info) {
					String res = info.result.toString();
					try {
						StockEntity retData = StockEntity.parse(res);
						callback.onSuccess(retData);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});

		}
	}

	/**
	 * 股票字自选股搜索接口
	 * @param appContext
	 * @param keyword
	 * @param page
     * @param callback
     */
	public static void dostcoksearch(final BaseApplication appContext, String keyword, String page,
									 final ClientCallback callback) {
		// Searches stocks by keyword, paged by page.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("p", page);

		QYRestClient.post("?m=Stock&a=dostocksearch", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					StockEntity retData = StockEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 股票自选股删除接口
	 * @param appContext
	 * @param user_id
	 * @param stock_id
     * @param callback
     */
	public static void dodelstockzyg(final BaseApplication appContext, String user_id, String stock_id,
									 final ClientCallback callback) {
		// Deletes a watch-list stock; logged out it deletes stock_id locally and reports status 1
		// whether or not a row matched.
		RequestParams params = new RequestParams();
		params.addBodyParameter("apikey", appContext.getLoginApiKey());
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("stock_id", stock_id);

		if (!appContext.isLogin()) {

			StockManager.getInstance(appContext).delById(stock_id);

			CommonEntity retData = new CommonEntity();
			retData.status = 1;
			retData.msg = "删除本地自选股成功";

			callback.onSuccess(retData);

		} else {

			QYRestClient.post("?m=Stock&a=dodelstockzyg", params, new RequestCallBack() {
				@Override
				public void onSuccess(ResponseInfo info) {
					String res = info.result.toString();
					try {
						CommonEntity retData = CommonEntity.parse(res);
						callback.onSuccess(retData);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onError(e);
					}
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					callback.onFailure(exception.getMessage());
				}
			});

	}
	}

	/**
	 * 个股资料
	 * /stockapi/index.php?code=...&type=...
	 * @param code
     * @param callback
     */
	public static void dostocknews(final BaseApplication appContext, String code, String type,
								   final ClientCallback callback) {
		// Uses postUrl with a query built by joining code and type without encoding, so an '&' or
		// space in them changes the query.
		RequestParams params = new RequestParams();
		QYRestClient.postUrl("/stockapi/index.php?code=" + code + "&type=" + type, params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				try {
					StockNewsEntity retData = StockNewsEntity.parse(res);
					callback.onSuccess(retData);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	/**
	 * 个股资料，资讯栏内容，返回原始响应文本
	 * /stockapi/index.php?main_post_id=...&type=news_content
	 * @param appContext
	 * @param main_post_id
     * @param callback
     */
	public static void dostocknewsContent(final BaseApplication appContext, String main_post_id,
			final ClientCallback callback) {
		// Passes the raw reply text to onSuccess as a String, with no parsing.
		RequestParams params = new RequestParams();
		QYRestClient.postUrl("/stockapi/index.php?main_post_id=" + main_post_id + "&type=news_content", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
					callback.onSuccess(res);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});
	}
	/**
	 * 个股点评，返回原始响应文本
	 * /stockapi/index.php?code=...&type=...
	 * @param code
	 * @param callback
	 */
	public static void dostockcoms(final BaseApplication appContext, String code, String type,
								   final ClientCallback callback) {
		// Passes the raw reply text to onSuccess as a String, unparsed.
		RequestParams params = new RequestParams();
		QYRestClient.postUrl("/stockapi/index.php?code=" + code + "&type=" + type, params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				String res = info.result.toString();
				callback.onSuccess(res);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				callback.onFailure(exception.getMessage());
			}
		});

	}

	
	
	
	/**
	 * Builds a query URL: for "a.php" and the map {x=1, y=2} it gives "a.php?&x=1&y=2", then turns
	 * "?&" into "?" for "a.php?x=1&y=2". Values are not encoded and the order follows the map's
	 * key set.
	 */
	private static String _MakeURL(String p_url, Map<String, Object> params)
	{
		StringBuilder url = new StringBuilder(p_url);
		if(url.indexOf("?")<0) url.append('?');
		for(String name : params.keySet()){
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(String.valueOf(params.get(name)));//不做URLEncoder处理	
		}
		return url.toString().replace("?&", "?");
	}
	
	/**
	 * 获取网络图片
	 */
	public static Bitmap getNetBitmap(String url) throws AppException{
		// Downloads an image with up to three tries and a one-second pause between them;
		// getHttpGet receives null for both cookie and user agent.
		Bitmap bitmap = null;
		HttpClient httpClient = null;
        GetMethod httpGet = null;
        int time = 0;
        do{
        	try {
        		httpClient = getHttpClient();
        		httpGet = getHttpGet(url, null, null);
        		int statusCode = httpClient.executeMethod(httpGet);
    			if(statusCode != HttpStatus.SC_OK)
    			{
    			}
                    InputStream inStream = httpGet.getResponseBodyAsStream();
                    bitmap = BitmapFactory.decodeStream(inStream);
                inStream.close();
                return bitmap;
            } catch (org.apache.commons.httpclient.HttpException e) {
            	// Commons HttpClient's HttpException is an IOException, so it is caught before the
            	// general clause; the third failure throws AppException.http, and network errors
            	// throw AppException.network.
            	time++;
    			if(time < 3)
    			{
    				try {
    					Thread.sleep(1000);
    				} catch (InterruptedException e1) {}
    				continue;
    			}
    			e.printStackTrace();
    			throw AppException.http(e);
            } catch (IOException e) {
            	time++;
            	if(time < 3) {
            		try {
            			Thread.sleep(1000);
            		} catch (InterruptedException e1) {}
            		continue;
            	}
            	// 发生网络异常
                e.printStackTrace();
                throw AppException.network(e);
            } finally {
            	// 释放连接
            	if (httpGet != null) {
                	// The finally block runs after the return as well, so each attempt releases
                	// its connection.
                	httpGet.releaseConnection();
            	}
            }
        } while(time < 3);
        return bitmap;
	}
	/**
     * 获取版本更新信息
	 * @throws AppException 
     */
	public static Update checkVersion(BaseApplication appContext) throws AppException {
		// Reads the update XML from CommonValue.BASE_URL plus "MobileAppVersion.xml"; any
		// exception that is not an AppException is wrapped as a network error.
		try {
			String url = CommonValue.BASE_URL + "MobileAppVersion.xml";
			return Update.parse(http_get(appContext, url));
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	

	
	/**
	 * Builds a GET with a 20000 ms read timeout, a fixed Host header and Keep-Alive, plus the
	 * cookie and user agent given.
	 */
	private static GetMethod getHttpGet(String url, String cookie, String userAgent) {
        GetMethod httpGet = new GetMethod(url);
        httpGet.getParams().setSoTimeout(20000);
        httpGet.setRequestHeader("Host", "api.stockapp.example");
        httpGet.setRequestHeader("Connection","Keep-Alive");
        httpGet.setRequestHeader("Cookie", cookie);
        httpGet.setRequestHeader("User-Agent", userAgent);
        return httpGet;
	}
	
	/**
	 * Builds a POST with the same timeout and headers as getHttpGet.
	 */
	private static PostMethod getHttpPost(String url, String cookie, String userAgent) {
        PostMethod httpPost = new PostMethod(url);
        httpPost.getParams().setSoTimeout(20000);
        httpPost.setRequestHeader("Host", "api.stockapp.example");
        httpPost.setRequestHeader("Connection","Keep-Alive");
        httpPost.setRequestHeader("Cookie", cookie);
        httpPost.setRequestHeader("User-Agent", userAgent);
        return httpPost;
	}
	
	
	
	/**
	 * Blocking GET with up to three tries and a one-second pause after an IOException; a non-200
	 * status throws AppException.http carrying the code.
	 */
	private static InputStream http_get(BaseApplication appContext, String url) throws AppException {
		String cookie = getCookie(appContext);
		String userAgent = getUserAgent(appContext);
        String responseBody = "";
        int time = 0;
        do{
        	HttpClient httpClient = null;
        	GetMethod httpGet = null;
    		try {
    			httpClient = getHttpClient();
    			httpGet = getHttpGet(url, cookie, userAgent);
    			int statusCode = httpClient.executeMethod(httpGet);
    			if(statusCode != HttpStatus.SC_OK)
    			{
    				throw AppException.http(statusCode);
    			}
    			responseBody = httpGet.getResponseBodyAsString();
                break;				
            } catch (IOException e) {
    			// 发生网络异常
            	time++;
            	if(time < 3) {
            		try {
            			Thread.sleep(1000);
            		} catch (InterruptedException e1) {}
            		continue;
            	}
    			e.printStackTrace();
    			throw AppException.network(e);
            } finally {
            	// 释放连接
            	httpGet.releaseConnection();
            }
        } while(time < 3);
        // getBytes without a charset uses the platform default; checkVersion parses these bytes as
        // the update XML.
        return new ByteArrayInputStream(responseBody.getBytes());
    }
	/**
     *  you select or take pic upload file
     */
	public static void uploadFile(String apiKey,String aa,String user_id,String user_head,final ClientCallback callback) {
		// Uploads an avatar through filepost; user_head is used as a path without an emptiness
		// check. Parse errors are printed, and failures send a fixed text.
		final RequestParams params = new RequestParams();
		 File myFile = new File(user_head);  
		params.addBodyParameter("apikey", apiKey);  
	    params.addBodyParameter("user_id", user_id);  
		params.addBodyParameter("user_head", myFile);  
		QYRestClient.filepost("?m=Index&a=dosaveface", params, new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String res = responseInfo.result.toString();
					UserEntity retData = UserEntity.parse(res);
					callback.onSuccess(retData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure("服务器连接有问题");
			}
		});
    }
	
	/**
     *  modifie User head img
     */
	public static void modifiedUser(final BaseApplication appContext,String apiKey,String user_id,String user_head,final ClientCallback callback) {
		// Posts a new avatar; only a reply status of 1 calls modifyLoginInfo with a new UserInfo
		// and onSuccess with a fixed text. Any other reply gets no callback.
		RequestParams params = new RequestParams();  
		params.addBodyParameter("apiKey", apiKey);  
	    params.addBodyParameter("user_id", user_id);  
	    if (!StringUtils.isEmpty(user_head)) {
	    	params.addBodyParameter("user_head", new File(user_head));
	    }
	    QYRestClient.post("?m=Index&a=dosaveface", params, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					if (jsonObject.getInt("status") == 1) {
						UserInfo user = new UserInfo();
						appContext.modifyLoginInfo(user);
						callback.onSuccess("修改成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callback.onFailure("服务器连接有问题");
			}
		});
     }
		
	
	/**
	 * Creates a new client on each call, with browser-style cookie handling, the default retry
	 * handler, timeouts of 30000 and 20000 ms and UTF-8 content.
	 */
	private static HttpClient getHttpClient() { 
        HttpClient httpClient = new HttpClient();
        // 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
        httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		// 设置 默认的超时重试处理策略
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		// 设置 连接超时时间(单位毫秒)
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
		// 设置 读数据超时时间(单位毫秒)
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(20000);
		// 设置 字符集
		httpClient.getParams().setContentCharset("UTF-8");
        return httpClient;
    }

	/**
	 * Loads the cookie from the app property "cookie" once it has been emptied by cleanCookie or
	 * was never set.
	 */
	private static String getCookie(BaseApplication appContext) {
		if(appCookie == null || appCookie == "") {
			appCookie = appContext.getProperty("cookie");
		}
		return appCookie;
	}
	
	/**
	 * Builds the agent once, from a fixed product prefix, versionName and versionCode, the Android
	 * release, the model and the app id, each separated by "/"; version "2.1" with code 21 gives
	 * "/2.1_21".
	 */
	private static String getUserAgent(BaseApplication appContext) {
		if(appUserAgent == null || appUserAgent == "") {
			StringBuilder ua = new StringBuilder("OSChina.NET");
			ua.append('/'+appContext.getPackageInfo().versionName+'_'+appContext.getPackageInfo().versionCode);//app版本信息
			ua.append("/Android");//手机系统平台
			ua.append("/"+android.os.Build.VERSION.RELEASE);//手机系统版本
			ua.append("/"+android.os.Build.MODEL); //手机型号
			ua.append("/"+appContext.getAppId());//客户端唯一标识
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}

	/**
	 * Empties the cookie so the next getCookie reloads it from the property.
	 */
	public static void cleanCookie() {
		appCookie = "";
	}
	
	
	/**
	 * Prefixes a code before the quote request: "000001", "399001" and "399006" get "sz", "999999"
	 * becomes "sh000001", "300123" gives "sz300123", "600123" gives "sh600123" and "500123" stays
	 * unchanged.
	 */
	public static void doGetStockData(String code,
			final ClientCallback callback) {
		if (code.equals("000001")) {
			code = "sz" + code;
		} else if (code.equals("399001")) {
			code = "sz" + code;
		} else if (code.equals("399006")) {
			code = "sz" + code;
		} else if (code.equals("999999")) {
			code = "sh000001";
		} else {
			if (code.length() > 2
					&& (code.substring(0, 2).equals("00") || code.substring(0,
							2).equals("30"))) {
				code = "sz" + code;
			} else {
				if (code.length() > 2 && code.substring(0, 2).equals("60")) {
					code = "sh" + code;
				}
			}
		}
		RequestParams params = new RequestParams();
		QYRestClient.getHttp("http://qt.gtimg.cn/q=" + code + "&t="
				+ System.currentTimeMillis(), params, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// The reply is split on '~' and the array itself goes to onSuccess, so receivers
				// cast to String[].
				String[] retData = responseInfo.result.toString().split("~");
				callback.onSuccess(retData);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error.getMessage());
			}
		});
	}
	
	/**
	 * Fills appContext.mStockList through dostockzyglist only when it is empty. Logged out that
	 * call answers synchronously; logged in it returns later, so code run right after may still
	 * see an empty list.
	 */
	private static void doGetStockDataAll_initData(
			final BaseApplication appContext) {
		if (appContext.mStockList.size() == 0) {
			BaseApiClient.dostockzyglist(appContext, appContext.getLoginUid(),
					new ClientCallback() {

						@Override
						public void onSuccess(Object data) {
							switch (((StockEntity) data).status) {
							case 1:
								// 填充
								appContext.mStockList = ((StockEntity) data).data;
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

	/**
	 * Joins prefixed codes, each led by a comma, for example ",sh600123,sz000123". With isAll
	 * false, stocks whose four flags are all "0" are skipped; flags "1","0","0","0" keep the
	 * stock.
	 */
	private static String doGetStockDataAll_generateCodes(
			final BaseApplication appContext, boolean isAll) {
		String codeAll = "";
		for (int i = 0; i < appContext.mStockList.size(); i++) {
			StockInfo mStockInfo = appContext.mStockList.get(i);
			if (isAll) {
				String code = mStockInfo.code;
				if (code.equals("000001")) {
					code = "sz" + code;
				} else if (code.equals("399001")) {
					code = "sz" + code;
				} else if (code.equals("399006")) {
					code = "sz" + code;
				} else if (code.equals("999999")) {
					code = "sh000001";
				} else {
					if (code.length() == 0 || code.length() == 1) {
						continue;
					} else {
						if (code.substring(0, 2).equals("00")
								|| code.substring(0, 2).equals("30")) {
							code = "sz" + code;
						} else {
							if (code.substring(0, 2).equals("60")) {
								code = "sh" + code;
							}
						}
					}
				}
				codeAll += "," + code;
				continue;
			} else {
				if (mStockInfo.is_price_max != null
						&& mStockInfo.is_price_max.equals("0")
						&& mStockInfo.is_price_min != null
						&& mStockInfo.is_price_min.equals("0")
						&& mStockInfo.is_range_max != null
						&& mStockInfo.is_range_max.equals("0")
						&& mStockInfo.is_range_min != null
						&& mStockInfo.is_range_min.equals("0")) {
					continue;
				} else {
					String code = mStockInfo.code;
					if (code.equals("000001")) {
						code = "sz" + code;
					} else if (code.equals("399001")) {
						code = "sz" + code;
					} else if (code.equals("399006")) {
						code = "sz" + code;
					} else if (code.equals("999999")) {
						code = "sh000001";
					} else {
						if (code.substring(0, 2).equals("00")
								|| code.substring(0, 2).equals("30")) {
							code = "sz" + code;
						} else {
							if (code.substring(0, 2).equals("60")) {
								code = "sh" + code;
							}
						}
					}
					codeAll += "," + code;
					continue;
				}

			}

		}
		return codeAll;
	}

	/**
	 * Persists cleared alert flags through dosavestockzyg, passing empty strings for code, prices
	 * and cost, and ignoring the result.
	 */
	private static void doGetStockDataAll_updateDB(
			final BaseApplication appContext, StockInfo mStockInfo,
			String is_price_max, String is_price_min, String is_range_max,
			String is_range_min) {
		BaseApiClient.dosavestockzyg(appContext, mStockInfo.id,
				mStockInfo.user_id, "", "", "", "", "", "", is_price_max,
				is_price_min, is_range_max, is_range_min, new ClientCallback() {

					@Override
					public void onSuccess(Object data) {

					}

					@Override
					public void onFailure(String message) {

					}

					@Override
					public void onError(Exception e) {

					}
				});
	}

	/**
	 * 详情中 自动点
	 */
	public static void doGetStockDataAlls(final BaseApplication appContext,
			final ClientCallback callback) {
		// Fetches quotes for every listed stock; it splits the reply on ';' into
		// appContext.mStockInfoArray and passes the raw text to onSuccess. Failures are silent.
		doGetStockDataAll_initData(appContext);

		String codeAll = doGetStockDataAll_generateCodes(appContext, true);

		if (codeAll != "") {
			RequestParams params = new RequestParams();
			QYRestClient.getHttp("http://qt.gtimg.cn/q=" + codeAll, params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String res = responseInfo.result.toString();
							appContext.mStockInfoArray = res.split(";");
							callback.onSuccess(res);

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

					});
		}
	}
	
	/**
	 * 详情中 自动点
	 */
	public static void doGetStockDataAllsTmp(final BaseApplication appContext,String codeAll,
			final ClientCallback callback) {
		
		// Same as doGetStockDataAlls but for the codes given, stored in mStockInfoArrayTmp.
		if (codeAll != "") {
			RequestParams params = new RequestParams();
			QYRestClient.getHttp("http://qt.gtimg.cn/q=" + codeAll, params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String res = responseInfo.result.toString();
							appContext.mStockInfoArrayTmp = res.split(";");
							callback.onSuccess(res);

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

					});
		}
	}
	
	/**
	 * Checks quotes for stocks with armed alerts; each crossed threshold adds to the notice text,
	 * sets that flag to "0" in memory and saves it, so it fires once.
	 */
	public static void doGetStockDataAll(final BaseApplication appContext) {
		doGetStockDataAll_initData(appContext);

		String codeAll = doGetStockDataAll_generateCodes(appContext, false);

		if (codeAll != "") {
			RequestParams params = new RequestParams();
			QYRestClient.getHttp("http://qt.gtimg.cn/q=" + codeAll, params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String mNoticeCode = "";
							String res = responseInfo.result.toString();
							String[] retDataAll = res.split(";");
							for (int m = 0; m < retDataAll.length; m++) {
								String[] retData = retDataAll[m].split("~");
								StockInfo mmStockInfo = null;
								for (int n = 0; n < appContext.mStockList.size(); n++) {
									StockInfo mStockInfo = appContext.mStockList
											.get(n);
									// Records with 31 or fewer fields match nothing; field 2 must
									// equal the stored code.
									if (retData.length > 31
											&& mStockInfo.code.equals(retData[2])) {
										mmStockInfo = mStockInfo;
										break;
									}
								}
								if (mmStockInfo != null) {
									// 判断是否超过正数3.12 or 负数-3.34 [3]
									if (!mmStockInfo.is_price_max.equals("0")
											&& StringUtils
													.toDouble(
															mmStockInfo.price_max,
															0) < StringUtils
													.toDouble(retData[3], 0)) {
										// Example: price_max "10" and field 3 "10.5" give 10 <
										// 10.5, so the alert fires; unparsable values count as 0.
										mNoticeCode += retData[1] + "最高价为已达；";
										for (int n = 0; n < appContext.mStockList
												.size(); n++) {
											StockInfo mStockInfo = appContext.mStockList
													.get(n);
											if (mStockInfo.code
													.equals(retData[2])) {
												appContext.mStockList.get(n).is_price_max = "0";
												doGetStockDataAll_updateDB(
														appContext, mStockInfo,
														"0", "", "", "");
												break;
											}
										}
									}

									// 判断是否超过负数 [3]
									if (!mmStockInfo.is_price_min.equals("0")
											&& StringUtils
													.toDouble(
															mmStockInfo.price_min,
															0) > StringUtils
													.toDouble(retData[3], 0)) {
										mNoticeCode += retData[1] + "最低价为已达；";
										for (int n = 0; n < appContext.mStockList
												.size(); n++) {
											StockInfo mStockInfo = appContext.mStockList
													.get(n);
											if (mStockInfo.code
													.equals(retData[2])) {
												appContext.mStockList.get(n).is_price_min = "0";
												doGetStockDataAll_updateDB(
														appContext, mStockInfo,
														"", "0", "", "");
												break;
											}
										}
									}

									// 判断是否超过正数3.12 or 负数-3.34 [31]
									if (!mmStockInfo.is_range_max.equals("0")
											&& retData[31].indexOf("-") == -1) {
										if (StringUtils.toDouble(mmStockInfo.range_max, 0) < StringUtils
												.toDouble(retData[31], 0)) {
											// 更新到数据库
											mNoticeCode += retData[1]
													+ "最高涨幅为已达；";
											for (int n = 0; n < appContext.mStockList
													.size(); n++) {
												StockInfo mStockInfo = appContext.mStockList
														.get(n);
												if (mStockInfo.code
														.equals(retData[2])) {
													appContext.mStockList.get(n).is_range_max = "0";
													doGetStockDataAll_updateDB(
															appContext,
															mStockInfo, "", "",
															"0", "");
													break;
												}
											}
										}
									}

									// 判断是否超过负数 [31]
									if (!mmStockInfo.is_range_min.equals("0")
											&& retData[31].indexOf("-") != -1) {
										// Example: field 31 "-3.5" and range_min "-3" give -3 >
										// -3.5, so the fall alert fires.
										if (StringUtils.toDouble(mmStockInfo.range_min, 0) > StringUtils.toDouble(
												retData[31], 0)) {
											// 更新到数据库
											mNoticeCode += retData[1]
													+ "最高跌幅为已达；";
											for (int n = 0; n < appContext.mStockList
													.size(); n++) {
												StockInfo mStockInfo = appContext.mStockList
														.get(n);
												if (mStockInfo.code
														.equals(retData[2])) {
													appContext.mStockList.get(n).is_range_min = "0";
													doGetStockDataAll_updateDB(
															appContext,
															mStockInfo, "", "",
															"", "0");
													break;
												}
											}
										}
									}
								}
							}
							// The notification is posted only when some alert text was added.
							if (mNoticeCode != "") {
								appContext
										.getKanBinder()
										.updateNotification("1", mNoticeCode);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

					});
		}
	}
	

	
	/**
	 * Writes binaryData to external storage on a single worker thread and reports back on the
	 * thread that created the Handler, which therefore needs a Looper.
	 */
	public static void handleDownloadFile(final  byte[] binaryData,final ClientCallback callback,final String url,final String format) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					callback.onSuccess(msg.obj);
					break;
				default:
					callback.onError((Exception) msg.obj);
					break;
				}
			}
		};
		ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				File tmpFile;
				Message msg = new Message();
				String savePath = null;

				String storageState = Environment.getExternalStorageState();
				// When storage is not mounted, savePath stays null and an IOException goes to
				// onError.
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					savePath = AudioRecoderManager.CACHE_VOICE_FILE_PATH;
					File savedir = new File(savePath);
					if (!savedir.exists()) {

						savedir.mkdirs();
					}
				} 
				if (savePath == null) {
					msg.what = -1;
					msg.obj = new IOException("external storage not mounted");
					handler.sendMessage(msg);
					return;
				}
				// The file name is the MD5 of url plus format, so the same url always maps to one
				// file, which is replaced each time.
				String md5FilePath = savePath + MD5Util.getMD5String(url)
						+ format;
				// 判断文件是否存在，存在就删除重新获取。
				File ApkFile = new File(md5FilePath);
				if (ApkFile.exists()) {
					ApkFile.delete();
				}
				tmpFile = new File(md5FilePath);
				try { // 写入音频的文件
					FileOutputStream fos = new FileOutputStream(tmpFile);
					fos.write(binaryData);
					fos.close();
					msg.what = 1;
					msg.obj = md5FilePath;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		});
		// shutdown lets the submitted task finish before the executor stops.
		mExecutorService.shutdown();
	}


	
}
