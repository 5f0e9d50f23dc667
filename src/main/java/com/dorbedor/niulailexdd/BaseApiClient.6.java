package com.dorbedor.niulailexdd;

import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CatListEntity;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.GroupEntity;
import com.dorbedor.niulailexdd.entity.GroupListEntity;
import com.dorbedor.niulailexdd.entity.GroupTypeEntity;
import com.dorbedor.niulailexdd.entity.LiveEntity;
import com.dorbedor.niulailexdd.entity.RemindListEntity;
import com.dorbedor.niulailexdd.entity.WeiboEntity;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Static wrappers around QYRestClient. Each one builds form fields, posts them to a query path,
 * parses the response text into an entity and passes that entity to ClientCallback.onSuccess. A
 * transport failure reaches onFailure.
 */
public class BaseApiClient {

    /**
     * Shared by the two cached category lookups below.
     */
    private static ACache mCache;

    /**
     * The object passed to onSuccess is whichever entity type the invoked method parses, so a
     * listener has to know which call it was attached to.
     */
    public interface ClientCallback {
        public void onSuccess(Object obj);

        public void onFailure(String message);

        public void onError(Exception e);
    }

    //发布动态，附带图片
    public static void doWeiboPublish(BaseApplication appContext, String apikey, String userid,
                                      String content, List<String> listImgs, String type, final ClientCallback callback) {
        // Publishes a post with optional images. The listener receives a WeiboEntity. Every method
        // in this class adds android_version from appContext, so that argument must be non-null.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("content", content);
        params.addBodyParameter("publish_type", type);
        params.addBodyParameter("android_version", appContext.getVersionName());
        for (int i = 0; i < listImgs.size(); i++) {
            File mypics = new File(listImgs.get(i));
            // Each image becomes its own file part, numbered from 1. Three paths are sent as
            // regi1, regi2 and regi3. An empty list sends no file parts, and a null list throws
            // before any request is made.
            params.addBodyParameter("regi" + (i + 1), mypics);
        }
        // filepost is used here and in the group create and save calls because these bodies may
        // carry File parts. Every other call uses post.
        QYRestClient.filepost("?m=Space&a=dosendmsg", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {

                            String data = response.result.toString();
                            // If parsing throws IOException, the stack trace is printed and
                            // neither onSuccess nor onFailure is called for that request.
                            WeiboEntity user = WeiboEntity.parse(data);
                            callback.onSuccess(user);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMessage) {
                        // Only the exception's message is forwarded to the listener. The
                        // errorMessage argument is not passed on.
                        callback.onFailure(exception.getMessage());
                    }
                });

    }

    //评价赞
    public static void doWeiboZan(BaseApplication appContext, String apikey, String userid,
                                  String cid, final ClientCallback callback) {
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
        // Sends a comment or a reply on post cid. comment_uid identifies the user being answered,
        // and type is passed through unchanged. The listener receives a CommonEntity.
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
        // Takes no user arguments and sends only the app version. The listener receives a
        // GroupTypeEntity.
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("grouptype", grouptype);
        params.addBodyParameter("groupname", groupname);
        params.addBodyParameter("android_version", appContext.getVersionName());
        // group_info is sent only when it is non-empty, so the field is absent rather than blank.
        // dosavegroup, by contrast, always sends it.
        if (!StringUtils.isEmpty(group_info)) {
            params.addBodyParameter("group_info", group_info);
        }
        // A null img sends no image part. A non-null path is wrapped in a File without checking
        // that the file exists.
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
        // Every filter is always sent, even when it is null. p is passed through as given. The
        // listener receives a GroupListEntity.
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
        // The member list is parsed as a GroupEntity, not as a list entity.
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userid);
        params.addBodyParameter("groupid", groupid);
        params.addBodyParameter("grouptype", grouptype);
        params.addBodyParameter("groupname", groupname);
        // As in doaddgroup, the image part is sent only for a non-null path.
        if (img != null) {
            File file = new File(img);
            params.addBodyParameter("img", file);
        }

        params.addBodyParameter("android_version", appContext.getVersionName());
        // When saving, group_info is sent even when it is null or empty, unlike when a group is
        // created.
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
        // Removes a member with the given quittype. No user_id is sent, only apikey, groupid and
        // groupmemberid.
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
        // The action in the path is dodissolve_group, while the method is named
        // dissolvesave_group.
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
        // Sends only the user id and the app version. The listener receives a RemindListEntity.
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
        // This call sends null params, so no android_version is added. The body is parsed as a
        // GroupTypeEntity.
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
        // Lists live sessions by page p, filtered by group type, group name and avmode. The
        // listener receives a LiveEntity.
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("user_id", userid);
        // username comes from the logged-in user on appContext, not from the arguments, so this
        // call depends on that login state.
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
        // Creates a live room. The listener receives a LiveEntity, the same type returned by
        // dogetmymeet.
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apiKey);
        params.addBodyParameter("user_id", user_id);
        // Two separate ids are sent here: user_id from the user_id argument and userid from the
        // userid argument. Swapping the arguments swaps the two fields.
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("apikey", apiKey);
        // The userid argument fills the user_id field here, and the other party is sent as
        // friendid. This differs from addFocus, which sends the other party as userid.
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
        // retcont and retimg are sent as given, including null, and from is passed through
        // unchanged.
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
        // Uses the same fields as doWeiboZan: apikey, user_id and cid.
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
        // Deletes post cid for the user. The response is a CommonEntity.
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
        // cat_id is part of both the request and the cache key, so each category id is cached
        // separately.
        RequestParams params = new RequestParams();
        params.addBodyParameter("cat_id", cat_id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        // mCache is a static field that is reassigned on every call. The response callback reads
        // the field when the response arrives, not when the request is built.
        mCache = ACache.get(appContext);
        // A cache hit calls onSuccess on the caller's thread before this method returns, while a
        // miss calls back later from the network request. A listener must handle both timings.
        // Only a non-empty cached string counts as a hit; anything else goes to the network.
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
                                // Only responses with status 1 or higher are stored, so a response
                                // with a lower status is handed to the listener but fetched again
                                // on the next call. The null check shows parse may return null,
                                // and in that case onSuccess receives null.
                                if (user != null && user.status >= 1) {
                                    // The cache key is the literal text "cat_id+" followed by the
                                    // id, so cat_id "5" is stored under "cat_id+5".
                                    // appContext.getServiceTime() is passed to ACache as the
                                    // entry's lifetime.
                                    mCache.put("cat_id+" + cat_id, data, appContext.getServiceTime());
                                }
                                // The listener gets the fresh entity whether or not it was cached.
                                callback.onSuccess(user);

                            } catch (IOException e) {
                                e.printStackTrace();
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        // All callers share one entry under the fixed key "donews_cat_list", because no request
        // parameter varies except the app version. The hit and miss paths behave as in
        // dogoods_catlist.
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
                                // As with the goods categories, only status 1 or higher is cached,
                                // with getServiceTime() as the lifetime, and the response is
                                // delivered either way.
                                if (user != null && user.status >= 1) {
                                    mCache.put("donews_cat_list", data, appContext.getServiceTime());
                                }
                                callback.onSuccess(user);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String errorMessage) {
                            callback.onFailure(exception.getMessage());
                        }
                    });
        }
    }

}
