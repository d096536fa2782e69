package cn.com.dorrovan.hashspace.core.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailOthersActivity;
import cn.com.dorrovan.hashspace.network.ApiDomain;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IntentSchemesParseActivity extends AppCompatActivity {
    String TAG = IntentSchemesParseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Every branch below ends in finish(), so this activity never stays on screen, whether or
        // not a target was found.
        if (uri == null) {
            finish();
            return;
        }
        try {
            String schemes = uri.toString();
            Intent resultIntent = parseIntent(this, schemes, null);
            if (null == resultIntent) {
                finish();
                return;
            }
            startActivity(resultIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public Intent parseIntent(Context context, String schemes, String from) {
        if (!isKnownSchemes(schemes)) {
            return null;
        }
        if (isHttp(schemes)) {
            return parseHttp(context, schemes, from);
        }
        try {
            Uri schemesUri = Uri.parse(schemes);
            String scheme = schemesUri.getScheme();
            String host = schemesUri.getHost();
            String path = schemesUri.getPath();

            // queries stays null when the link has no query string. Otherwise each name maps to
            // the first value that getQueryParameter returns for it.
            Map<String, String> queries = null;
            Set<String> queryNames = schemesUri.getQueryParameterNames();
            if (!queryNames.isEmpty()) {
                queries = new HashMap<>();
                for (String queryName : queryNames) {
                    queries.put(queryName, schemesUri.getQueryParameter(queryName));
                }
            }
            LoggerUtil.i("host: " + host);
            LoggerUtil.i("path: " + path);
            LoggerUtil.i("scheme: " + scheme);
            if (null != queries) {
                LoggerUtil.i("query: " + queries.toString());
            }
            // A null host makes the switch in parseSchemes throw, and so does a null path at
            // split. The catch here turns either case into null.
            return parseSchemes(context, host, path, queries);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isKnownSchemes(String schemes) {
        return !TextUtils.isEmpty(schemes) && (isYiEr(schemes) || isHttp(schemes));
    }

    private boolean isYiEr(String schemes) {
        return schemes.startsWith("hashii://");
    }

    private boolean isHttp(String schemes) {
        return schemes.startsWith("http://") || schemes.startsWith("https://");
    }

    private Intent parseHttp(Context context, String schemes, String from) {
        if (!isOwnHost(Uri.parse(schemes).getHost())) {
            return null;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // The full original URL is handed over unchanged under NAME_WEBVIEW_URL.
        intent.putExtra("NAME_WEBVIEW_URL", schemes);
        return intent;
    }

    /**
     * 只在应用内打开本应用网站的网页：接口和分享页所在的域名及其子域名
     */
    private boolean isOwnHost(String host) {
        for (String page : new String[]{ApiDomain.APP_DOMAIN, ApiDomain.URL_SHARE_RIGHTS}) {
            String domain = Uri.parse(page).getHost().replaceFirst("^[^.]+\\.", "");
            // A link without a host never matches, so it returns false.
            if (host != null && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    private Intent parseSchemes(Context context, String host, String path, Map<String, String> queries) {
        LoggerUtil.i("parse: host:" + host);
        LoggerUtil.i("parse: path:" + path);
        LoggerUtil.i("parse: queryies:" + queries);
        String[] pathPartials = path.split("/");
        switch (host) {
            // Only the residentRights host is routed; every other host falls through to null.
            case "residentRights": {
                Intent intent = new Intent(context, ResidentRightsDetailOthersActivity.class);
                try {
                    // A missing query string, a missing resident_rights_id or a non-numeric value
                    // throws here and returns null. The detail screen therefore opens only with a
                    // parsed integer id.
                    intent.putExtra("NAME_RESIDENT_RIGHTS_ID", Integer.parseInt(queries.get("resident_rights_id")));
                }catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return intent;
            }
        }
        return null;
    }
}
