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

/**
 * Static helpers that each build a POST body, send it through QYRestClient, parse the reply into
 * an entity and report through ClientCallback. Some read ACache first and answer without a request
 * when a stored reply exists.
 */
public class BaseApiClient {

    public final static String UTF_8 = "UTF-8";

    /**
     * 升序
     */
    public final static String ASC = "ascend";
    /**
     * 降序
     */
    public final static String DESC = "descend";

    public static final String message_error = "服务器连接有问题";

    private static final int TIMEOUT_CONNECTION = 30000;
    private static final int TIMEOUT_SOCKET = 20000;
    private static final int RETRY_TIME = 3;

    private static String appCookie;
    private static String appUserAgent;
    /**
     * One shared instance, reassigned by each cache-aware method before use and read later by
     * their reply callbacks.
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "sendphonecode");
        params.addBodyParameter("user_phone", user_phone);
        // The path is empty. The action is picked by the "act" body parameter instead of the query
        // string.
        QYRestClient.post("", params, new RequestCallBack() {
            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    CommonEntity user = CommonEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    public static void checkPhoneCode(final BaseApplication appContext, String user_phone, String user_code, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        // Like sendPhoneCode, this posts to the empty path with the action in "act", and replies
        // as a CommonEntity.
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
        // The app version name is sent with this request, as with most calls here.
        RequestParams params = new RequestParams();
        params.addBodyParameter("android_version", appContext.getVersionName());
        QYRestClient.post("?m=Webindex&a=get_service_time", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    AdvertisementlistEntity user = AdvertisementlistEntity.parse(user_infoString);
                    // The msg of this reply is stored as the service time, which every list method
                    // below passes to mCache.put as the entry lifetime. The lists cached after
                    // this call take their lifetime from the server's value.
                    appContext.setServiceTime(user.msg);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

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
        RequestParams params = new RequestParams();
        params.addBodyParameter("section", section);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        // When a reply for this section is stored, it is parsed and handed to the callback on the
        // calling thread before this method returns, and no request is sent.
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
            // Reached only when no reply for this section is stored.
            QYRestClient.post("?m=Product&a=doadvertisementlist", params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        AdvertisementlistEntity user = AdvertisementlistEntity.parse(user_infoString);
                        // Only replies with status 1 or more are cached, so an error reply is
                        // always fetched again on the next call.
                        if (user != null && user.status >= 1) {
                            // The callback reads the shared static mCache at reply time, and any
                            // later cache-aware call reassigns it from ACache.get.
                            mCache.put("section+" + section, user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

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
        // Each path in returnvoucher becomes a file part named by its position from 1. Example:
        // two paths are sent as returnvoucher1 and returnvoucher2. An empty list sends no files,
        // and a null list throws here.
        if (returnvoucher.size() > 0) {
            for (int i = 0; i < returnvoucher.size(); i++) {
                File file = new File(returnvoucher.get(i));
                params.addBodyParameter("returnvoucher" + (i + 1), file);
            }
        }
        // Sent with filepost, since the body carries file parts.
        QYRestClient.filepost("?m=Orders&a=doapplication_refund", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    CommonEntity user = CommonEntity.parse(user_infoString);
                    callback.onSuccess(user);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    public static void login(final BaseApplication appContext, String mobile, String password, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        // Login also posts to the empty path, with the action in "act".
        params.addBodyParameter("act", "login");
        params.addBodyParameter("user_mobile_or_email", mobile);
        params.addBodyParameter("user_pass", password);
        // Both info fields are always sent as a single space, never with real version or device
        // data.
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("p", p);
        // content_id goes out under the field name "type".
        params.addBodyParameter("type", content_id);
        params.addBodyParameter("news_cat", news_cat);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        // The key joins page, content_id, news_cat and the app version, so lists stored by an
        // older build are never read after an update. Example: p "2", content_id "5", news_cat "1"
        // and version "1.0" give "p+2content_id+5news_cat+1android_version+1.0". The same string
        // is built again for the read and the write, and all three must stay identical.
        if (!StringUtils.isEmpty(mCache.getAsString("p+" + p + "content_id+" + content_id + "news_cat+" + news_cat + "android_version+" + appContext.getVersionName()))) {
            try {
                ConsultlistEntity user = ConsultlistEntity.parse(mCache.getAsString("p+" + p + "content_id+" + content_id + "news_cat+" + news_cat + "android_version+" + appContext.getVersionName()));
                callback.onSuccess(user);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            // Reached only when nothing is stored under the full key above.
            QYRestClient.post("?m=Course&a=dotv_newslist", params, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        ConsultlistEntity user = ConsultlistEntity.parse(user_infoString);
                        // Cached only when status is above 0. Error replies are passed on but
                        // never stored.
                        if (user != null && user.status > 0) {
                            mCache.put("p+" + p + "content_id+" + content_id + "news_cat+" + news_cat + "android_version+" + appContext.getVersionName(), user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        // The key is the fixed string "dopageHomeList" and leaves out user_id, so once stored, the
        // same home page is returned for every user_id until the entry expires.
        if (!StringUtils.isEmpty(mCache.getAsString("dopageHomeList"))) {
            try {
                HomePageEntity user = HomePageEntity.parse(mCache.getAsString("dopageHomeList"));
                callback.onSuccess(user);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            QYRestClient.post("?s=Product/dopageHomeList", params, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        HomePageEntity user = HomePageEntity.parse(user_infoString);
                        // Cached only when data is present and status is 1 or more, so an empty
                        // page is fetched again next time.
                        if (user.data != null && user.status >= 1) {
                            mCache.put("dopageHomeList", user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("ordernumber", ordernumber);
        params.addBodyParameter("apikey", apikey);
        params.addBodyParameter("android_version", appContext.getVersionName());
        // education is a local file path. The file is attached only when the path is non-empty;
        // otherwise the field is left out of the body.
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
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", id);
        params.addBodyParameter("android_version", appContext.getVersionName());
        params.addBodyParameter("user_name", user_name);
        params.addBodyParameter("auth_info", auth_info);
        mCache = ACache.get(appContext);
        // On a hit the method returns before any request is sent. If the cached text fails to
        // parse, it falls through to the network request below.
        if (!StringUtils.isEmpty(mCache.getAsString("id+" + id))) {
            try {
                UserEntity user = UserEntity.parse(mCache.getAsString("id+" + id));
                callback.onSuccess(user);
                return;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Reached on a cache miss or when the cached text fails to parse.
        QYRestClient.post("?m=Index&a=dogetuser", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    String user_infoString = responseInfo.result.toString();
                    UserEntity user = UserEntity.parse(user_infoString);
                    callback.onSuccess(user);
                    // The callback has already run before the reply is cached. This entry is
                    // stored without the service-time lifetime the list caches use.
                    if (user != null && user.status >= 1) {
                        mCache.put("id+" + id, user_infoString);
                    }
                } catch (IOException e1) {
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
     * Unlike getUserSetting, this reads the appContext.mCacheUserInfo map rather than ACache, and
     * its entries carry no lifetime.
     */
    public static void getUser(final BaseApplication appContext, final String id, String user_name, String auth_info, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", id);
        params.addBodyParameter("user_name", user_name);
        params.addBodyParameter("auth_info", auth_info);
        params.addBodyParameter("android_version", appContext.getVersionName());
        // The in-memory map is filled under the user_id the server returns, not the id passed in,
        // so a later call hits only when those two are equal. A hit builds its own reply with
        // status 1 instead of parsing one.
        if (appContext.mCacheUserInfo.containsKey(id)) {
            UserEntity user = new UserEntity();
            user.data = appContext.mCacheUserInfo.get(id);
            user.status = 1;
            user.msg = "缓存获取成功";
            // The stored entry is handed over directly, without a request.
            callback.onSuccess(user);
        } else {
            // Reached only when the map has no entry for this id.
            QYRestClient.post("?m=Index&a=dogetuser", params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        UserEntity user = UserEntity.parse(user_infoString);
                        // Only replies carrying data are kept, under the id found in that data.
                        if (user.data != null) {
                            appContext.mCacheUserInfo.put(user.data.user_id, user.data);
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

    public static void dosendmsg_label(final BaseApplication appContext, final String usertype, final ClientCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("usertype", usertype);
        params.addBodyParameter("android_version", appContext.getVersionName());
        mCache = ACache.get(appContext);
        // The key holds only usertype and not the app version, so a stored label list is reused
        // across app versions until it expires.
        if (!StringUtils.isEmpty(mCache.getAsString("usertype+" + usertype))) {
            try {
                LabelEnrity user = LabelEnrity.parse(mCache.getAsString("usertype+" + usertype));
                callback.onSuccess(user);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            QYRestClient.post("?m=Space&a=dosendmsg_label", params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        LabelEnrity user = LabelEnrity.parse(user_infoString);
                        // Only successful label lists are stored, and they use the server-supplied
                        // lifetime.
                        if (user != null && user.status >= 1) {
                            mCache.put("usertype+" + usertype, user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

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
            }
        } else {
            // The version is added only on the network path and is not part of the "type+" key, so
            // one cached gift list serves every app version.
            params.addBodyParameter("android_version", appContext.getVersionName());
            QYRestClient.post("?m=Product&a=dogiftlist", params, new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    try {
                        String user_infoString = responseInfo.result.toString();
                        GivingEntity user = GivingEntity.parse(user_infoString);
                        if (user != null && user.status >= 1) {
                            // Only successful gift lists are stored, and they use the
                            // server-supplied lifetime.
                            mCache.put("type+" + type, user_infoString, appContext.getServiceTime());
                        }
                        callback.onSuccess(user);
                    } catch (IOException e1) {
                        e1.printStackTrace();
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
                }

            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                callback.onFailure(e.getMessage());
            }
        });

    }

    /**
     * Receives the result of each call. Replies served from cache arrive on the calling thread
     * before the call returns; replies from the network arrive later through QYRestClient.
     */
    public interface ClientCallback {

        /**
         * object is the parsed entity, and its class depends on the method that was called, so the
         * receiver casts it to that type.
         */
        public void onSuccess(Object object);

        /**
         * message is the message of the HttpException raised for the request.
         */
        public void onFailure(String message);

        public void onError(Exception e);
    }
}
