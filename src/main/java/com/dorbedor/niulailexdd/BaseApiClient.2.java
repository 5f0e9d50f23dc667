package com.dorbedor.niulailexdd;

import android.app.Application;
import android.os.Build;

import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CheckSavepProductEntity;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.LiveEntity;
import com.dorbedor.niulailexdd.entity.RegionEntity;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.VideoHeadEntity;
import com.dorbedor.util.AESCrypt;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;

public class BaseApiClient {

  private static ACache mCache;

  public interface ClientCallback {
    void onSuccess(Object obj);

    void onFailure(String message);

    void onError(Exception e);
  }

  /** 验证是否可以购买选修课 */
  public static void dochecksaveproduct(final BaseApplication appContext, String user_id,
      final String product_id, String apikey, final ClientCallback callback) {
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
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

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
    RequestParams params = new RequestParams();
    params.addBodyParameter("apikey", apiKey);
    params.addBodyParameter("newpass", newpass);
    params.addBodyParameter("android_version", appContext.getVersionName());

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
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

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
      retData = RegionEntity.parse(provincestr);
      callback.onSuccess(retData);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** 获取城市 */
  public static void getCity(final BaseApplication appContext, final String provinceId,
      final ClientCallback callback) {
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
      }
    } else {
      QYRestClient.post("?m=API&a=dogetcity", params, new RequestCallBack() {
        @Override
        public void onSuccess(ResponseInfo responseInfo) {
          try {
            String res = responseInfo.result.toString();
            RegionEntity retData = RegionEntity.parse(res);
            if (retData != null && retData.status >= 1) {
              mCache.put("pid+" + provinceId, res, appContext.getServiceTime());
            }
            callback.onSuccess(retData);
          } catch (IOException e) {
            e.printStackTrace();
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
      String parent_tel, String age, String block,
      final ClientCallback callback) {
    RequestParams params = new RequestParams();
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
    QYRestClient.filepost("?m=Course&a=dogetvideo_head", null, new RequestCallBack() {
      @Override
      public void onSuccess(ResponseInfo responseInfo) {
        try {
          String res = responseInfo.result.toString();
          VideoHeadEntity retData = VideoHeadEntity.parse(res);
          callback.onSuccess(retData);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(HttpException error, String msg) {
        callback.onFailure(error.getMessage());

      }
    });
  }

}
