/*
 * Signs in a second account against Host.SERVER over HTTP, apart from the app under test, and then
 * reads or changes server data as that account. login asks for an SMS code, reads the code back
 * from Host.SERVER and signs in, keeping the returned account id and secret. get builds GET
 * requests with query pairs and call builds requests with a JSON body. Both go through send, which
 * adds the account headers once a secret is held, unwraps the response envelope and fails on any
 * code other than 200.
 */
package cn.com.dorrovan.hashspace.core.market;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import cn.com.dorrovan.hashspace.Host;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A second phone's session at the stand-in server, for the market tests: reads what the server
 * holds, and does what another person does (put a holding on sale).
 */
final class ServerSession {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    /**
     * accountId and secret stay null until login reads them from the login answer. While secret is
     * null, send adds no account headers, so the two sign-in calls go out without them.
     */
    private String accountId;
    private String secret;

    /** Signs in with the SMS code the server sends to this mobile. */
    static ServerSession login(String mobile) {
        Host.newProcess();
        ServerSession s = new ServerSession();
        JsonObject captcha = new JsonObject();
        captcha.addProperty("mobile", mobile);
        captcha.addProperty("smsType", "sms");
        s.call("POST", "account/verifcode", captcha);
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        // The code comes from the server's record of the last SMS sent to this mobile, so the
        // verifcode call above must run first.
        login.addProperty("code", Host.SERVER.lastSmsCode(mobile));
        JsonObject account = s.call("POST", "account/login", login).getAsJsonObject();
        s.accountId = account.get("account_id").getAsString();
        s.secret = account.get("account_secret").getAsString();
        return s;
    }

    JsonElement get(String path, String... query) {
        // Query arrives as flat name/value pairs: ("page", "2") adds page=2. An odd-length array
        // throws ArrayIndexOutOfBoundsException on its last name.
        HttpUrl.Builder url = HttpUrl.parse(Host.SERVER.url() + path).newBuilder();
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        return send(new Request.Builder().url(url.build()).get());
    }

    JsonElement call(String method, String path, JsonObject body) {
        // Every call carries a JSON body, and OkHttp's method() refuses a body for GET, so reads
        // go through get instead.
        Request.Builder request = new Request.Builder().url(Host.SERVER.url() + path)
                .method(method, RequestBody.create(JSON, body.toString()));
        return send(request);
    }

    private JsonElement send(Request.Builder request) {
        if (secret != null) {
            // space-id is fixed at 1, so every signed-in request from this session speaks for
            // space 1.
            request.header("account-id", accountId).header("account-secret", secret).header("space-id", "1");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // The whole body is parsed as an object envelope; its data member is what callers get
            // back.
            JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (envelope.get("code").getAsInt() != 200) {
                // An AssertionError makes a server refusal fail the calling test directly, with
                // the whole envelope in the message.
                throw new AssertionError("server said " + envelope);
            }
            return envelope.get("data");
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
