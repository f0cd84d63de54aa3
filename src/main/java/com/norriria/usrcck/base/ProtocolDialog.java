/*
 * Shows a non-cancellable consent dialog inside a full-screen transparent window, with its message
 * text taken from the layout and two bracketed titles in it turned into links. Tapping a link
 * hides the message panel and loads a URL, read from the bst_params.json asset, into an embedded
 * web view; the back label reverses that swap. The agree and decline buttons dismiss the dialog
 * and report the choice to the callback. Every view is found by resource name through getResId, so
 * the layout must define each of those names.
 */
package com.norriria.usrcck.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class ProtocolDialog extends Dialog {

    private Activity mActivity;

    /**
     * Titles searched for in the layout's message text; index i is paired with protocolUrls[i], so
     * 0 uses agreementUrls and 1 uses privacyUrls. Each title must appear in that text exactly as
     * written, and only its first occurrence becomes a link.
     */
    private String[] protocols = {"《用户协议》", "《隐私政策》"};

    private String protocolMsg = "<p>本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照本隐私权政策的规定使用和披露您的个人信息。但本应用将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，除本隐私政策相关有规定外在未得到您允许 的情况下，本应用不会将这些信息向第三放提供在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。本应用会不时更新本隐私权政策。 您在同意本应用服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本应用服务使用协议不可分割的一部分。</p>" +
            "<p>1. 适用范围</p>" +
            "<p>在您注册本应用帐号时，您根据本应用要求提供的个人注册信息；</p>" +
            "<p>在您使用本应用网络服务，或访问本应用平台网页时，本应用自动接收并记录的您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；</p>" +
            "<p>本应用通过合法途径从商业伙伴处取得的用户个人数据。</p>" +
            "<p>您了解并同意，以下信息不适用本隐私权政策：</p>" +
            "<p>①您在使用本应用平台提供的搜索服务时输入的关键字信息；</p>" +
            "<p>②本应用收集到的您在本应用发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；</p>" +
            "<p>③违反法律规定或违反本应用规则行为及本应用已对您采取的措施。</p>" +
            "<p>2. 信息使用</p>" +
            "<p>本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和本应用（含本应用关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。</p>" +
            "<p>本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。</p>" +
            "<p>为服务用户的目的，本应用可能通过使用您的个人信息，向您提供您感兴趣的信息，包括但不限于向您发出产品和服务信息，或者与本应用合作伙伴共享信息以便他们向您发送有关其产品和服务的信息（后者需要您的事先同意）。</p>" +

            "<p>3. 信息披露</p>" +
            "<p>在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：</p>" +
            "<p>经您事先同意，向第三方披露；</p>" +
            "<p>为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；</p>" +
            "<p>根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；</p>" +
            "<p>如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；</p>" +
            "<p>如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；</p>" +
            "<p>在本应用平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，本应用有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。</p>" +
            "<p>其它本应用根据法律、法规或者网站政策认为合适的披露。</p>" +

            "<p>4. 信息存储和交换</p>" +
            "<p>本应用收集的有关您的信息和资料将保存在本应用及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或本应用收集信息和资料所在地的境外并在境外被访问、存储和展示。</p>" +

            "<p>5. Cookie的使用</p>" +
            "<p>在您未拒绝接受cookies的情况下，本应用会在您的计算机上设定或取用cookies ，以便您能登录或使用依赖于cookies的本应用平台服务或功能。本应用使用cookies可为您提供更加周到的个性化服务，包括推广服务。</p>" +
            "<p>您有权选择接受或拒绝接受cookies。您可以通过修改浏览器设置的方式拒绝接受cookies。但如果您选择拒绝接受cookies，则您可能无法登录或使用依赖于cookies的本应用网络服务或功能。</p>" +
            "<p>通过本应用所设cookies所取得的有关信息，将适用本政策</p>" +

            "<p>6. 信息安全</p>" +
            "<p>本应用帐号均有安全保护功能，请妥善保管您的用户名及密码信息。本应用将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。</p>" +
            "<p>在使用本应用网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对</p>" +

            "<p>7.本隐私政策的更改</p>" +
            "<p>如果决定更改隐私政策，我们会在本政策中、本公司网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。</p>" +
            "<p>本公司保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本公司会通过网站通知的形式告知。</p>" +

            "<p>8.儿童隐私相关</p>" +
            "<p>我们注重儿童的隐私。虽然我们的应用程序可供儿童使用，但是只有家长和/或法定监护人或其他成人可以购买商品。若要设置您的机器人，家长或监护人应下载应用程序。产品使用信息仅用于支持我们的内部运营。</p>" +
            "<p>我们不会有意收集或征求 13 岁以下的任何人的个人信息。</p>" +
            "<p>在进行适当的身份验证后，家长或法定监护人可以查看我们收集的关于儿童的信息，要求删除或拒绝允许进一</p>";

    /**
     * Only one of these two panels is visible at a time: the message panel at the start and after
     * back, the web panel after a link is tapped.
     */
    private LinearLayout messageLayout;
    private LinearLayout webLayout;

    private WebView webView;

    /**
     * May stay null; the click handlers read it at tap time, so setting it any time before a
     * button is pressed is enough.
     */
    private OnProtocolCallback callback;

    public interface OnProtocolCallback {
        void onCallback(boolean isAgree);
    }

    public void setCallback(OnProtocolCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds and wires the whole dialog in one pass, so the dialog is ready to show as soon as
     * this returns.
     */
    public ProtocolDialog(final Activity activity) {
        super(activity);
        mActivity = activity;

        // Must run before setContentView, because requestWindowFeature is only accepted before the
        // content is set.
        setWindow();
        setCanceledOnTouchOutside(false);//设置外部点击是否退出
        setCancelable(false);//设置是否可退出

        View v = View.inflate(activity, getResId("bst_dialog_protocol", "layout"), null);

        final int width;
        final int height;
        int windowWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = mActivity.getResources().getDisplayMetrics().heightPixels;

        // Landscape uses a tall, narrow box and portrait uses a wide, half-height one. For
        // example, 1920x1080 gives 768x900, and 1080x1920 gives 900x960. Equal sides take the
        // portrait branch.
        if (windowWidth > windowHeight) {
            height = windowHeight * 5 / 6;
            width = windowWidth * 2 / 5;
        } else {
            height = windowHeight / 2;
            width = windowWidth * 5 / 6;
        }

        // The window itself is MATCH_PARENT (see setWindowAttrs), so these params size the visible
        // box and Gravity.CENTER places it in the middle of the screen.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height);
        p.gravity = Gravity.CENTER;

        setContentView(v, p);

        messageLayout = v.findViewById(getResId("layout1", "id"));
        webLayout = v.findViewById(getResId("layout2", "id"));

        messageLayout.setVisibility(View.VISIBLE);
        webLayout.setVisibility(View.GONE);

        v.findViewById(getResId("bst_positive", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, so the dialog is already closing when the callback runs.
                dismiss();
                if (callback != null) {
                    callback.onCallback(true);
                }
            }
        });

        v.findViewById(getResId("bst_negative", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is finished and the process exited only when a callback is set;
                // without one, declining just closes the dialog.
                dismiss();
                if (callback != null) {
                    callback.onCallback(false);
                    activity.finish();
                    System.exit(0);
                }
            }
        });

        TextView backView = v.findViewById(getResId("bst_back", "id"));

        backView.setText("<返回");

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the starting state. The web view keeps its loaded page until another
                // link is tapped.
                messageLayout.setVisibility(View.VISIBLE);
                webLayout.setVisibility(View.GONE);
            }
        });

        webView = v.findViewById(getResId("bst_protocol_web", "id"));

        TextView messageView = v.findViewById(getResId("bst_message", "id"));

        // The link text comes from the layout's message view, not from protocolMsg, so the titles
        // must be present in that layout string.
        String content = messageView.getText().toString();

        SpannableString spannable = new SpannableString(content);

        // If the asset is missing, readAssetsString returns "", the JSONObject constructor throws,
        // and both entries stay null. If only a key is missing, optString gives "" for that entry.
        String[] protocolUrls = new String[2];

        try{
            String jsonStr = readAssetsString(getContext(), "bst_params.json");
            JSONObject jsonObject = new JSONObject(jsonStr);
            Log.e("SDK 接口日志","bst_params.jsonObject :" + jsonObject);

            protocolUrls[0] = jsonObject.optString("agreementUrls");
            protocolUrls[1] = jsonObject.optString("privacyUrls");

        }catch (Exception e){
            e.printStackTrace();
        }

        for (int i = 0; i < protocols.length; i++) {
            // For content "同意《用户协议》和《隐私政策》", the first title starts at 2 and has length 6, so its
            // spans cover 2 to 8.
            int strPosStart = content.indexOf(protocols[i]);
            int strPosEnd = strPosStart + protocols[i].length();
            // Three spans share the same range: a click target, a text colour, and a transparent
            // background.
            spannable.setSpan(new ProtocolSpan(mActivity, protocolUrls[i]), strPosStart, strPosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#00ced1")), strPosStart, strPosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置颜色
            spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), strPosStart, strPosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(spannable);
    }

    protected void setWindow() {
        // The title is removed and the window is made edge to edge and transparent, with system
        // bars hidden in immersive mode. Only the dialog's own content view is then drawn.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // The attributes are read, adjusted by the overridable setWindowAttrs, and written back,
        // so a subclass can change the window size or flags in one place.
        WindowManager.LayoutParams lp = window.getAttributes();
        setWindowAttrs(lp);
        window.setAttributes(lp);
    }

    protected void setWindowAttrs(WindowManager.LayoutParams lp) {
        // The window covers the screen and the content view is centred inside it by its own layout
        // params.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // This replaces every flag set in setWindow. The full-screen flag therefore survives only
        // because it is part of this value.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Field may be missing on older platforms; set it reflectively to allow drawing into the cutout
        try {
            Class<?> classz = lp.getClass();
            Field f = classz.getDeclaredField("layoutInDisplayCutoutMode");
            f.setAccessible(true);
            f.set(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } catch (Throwable e) {
        }
    }

    /**
     * Declared as an inner (non-static) class so that a tap can reach the dialog's panels and web
     * view directly.
     */
    private class ProtocolSpan extends ClickableSpan {

        private Activity activity;

        private String url;

        private ProtocolSpan(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // INVISIBLE rather than GONE keeps the message panel's space in the layout while the
            // web panel is shown.
            messageLayout.setVisibility(View.INVISIBLE);
            webLayout.setVisibility(View.VISIBLE);
            // Each tap reloads the URL for that link into the same shared web view.
            webView.loadUrl(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#00ced1"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Looks the name up in the activity's own package. The framework's getIdentifier returns 0
     * when no resource of that name and type exists.
     */
    public int getResId(String name, String type) {
        String pack = mActivity.getPackageName();
        return mActivity.getResources().getIdentifier(name, type, pack);
    }

    /**
     * Any failure, including a missing asset, yields "" rather than an exception. The stream is
     * closed either way.
     */
    public String readAssetsString(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return toString(is);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * An overload that takes a stream, not an override of Object.toString. It reads in 1024-byte
     * chunks until read reports end of stream, then returns everything read.
     */
    public String toString(InputStream is) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int count;
        // The bytes are decoded once at the end using the platform default charset, so a
        // character split across two chunks stays whole.
        while ((count = is.read(bytes)) > 0) {
            out.write(bytes, 0, count);
        }
        return out.toString();
    }
}
