/*
 * Receives WeChat SDK callbacks through handleIntent, both when created and when a running
 * instance gets a new intent. A successful login authorization leads to two chained requests on an
 * io thread, code to token and token to user info, whose JSON text is saved before closing; any
 * failure shows a toast. Every path ends in finish, so the activity lives only for one callback.
 */
package com.ralvetec.cymjoe.klez.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralvetec.cymjoe.klez.retrofit.BaseRetrofit;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信的回调页。登录授权（SendAuth）成功时用 code 向微信换 access_token 和用户信息，
 * 把用户信息的 json（openid、unionid、nickname）存为 "wxBean" 后关闭；发起授权的页面
 * （ChooseLogin、Login、LoginForId、Register、Bind）回到前台时在 onRestart 里读 "wxBean" 去登录或绑定。
 * 取消、失败和分享的回调直接关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // An intent that is not an SDK callback closes the activity at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for the new callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast is only done after the type check confirms a SendAuth response.
            getUserInfo(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    /**
     * code 换 access_token 和 openid，再取用户信息
     */
    private void getUserInfo(String code) {
        // Both requests run in one callable on the io scheduler; a reply without access_token or
        // openid makes getString throw, which reaches the error branch.
        Observable.fromCallable(() -> {
            JSONObject token = get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
            return get("https://api.weixin.qq.com/sns/userinfo?access_token=" + token.getString("access_token")
                    + "&openid=" + token.getString("openid")).toString();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    // Stored before finish, so it is in place when the calling page resumes.
                    PreferenceUtil.put("wxBean", userInfo);
                    finish();
                }, e -> {
                    Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
                    finish();
                });
    }

    /**
     * 请求与 retrofit 一样按 klez.api 改发地址
     */
    private static JSONObject get(String url) throws Exception {
        Request request = new Request.Builder().url(BaseRetrofit.redirect(HttpUrl.get(url))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A reply that is not JSON throws here and ends in the toast path; the try closes the
            // response after reading.
            return new JSONObject(response.body().string());
        }
    }
}
