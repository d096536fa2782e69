/*
 * Declares the Retrofit calls for the device service, each returning an RxJava Observable of
 * BaseMinerBean; every method takes its endpoint through @Url, so callers pass one of the path
 * constants below, which Retrofit resolves against its base URL unless it is absolute.
 */
package cn.com.dorrovan.hashspace.network.api;

import cn.com.dorrovan.hashspace.base.BaseMinerBean;
import cn.com.dorrovan.hashspace.utils.qrcode.BindAccountParam;
import cn.com.dorrovan.hashspace.utils.qrcode.BindDeviceDetail;
import cn.com.dorrovan.hashspace.utils.qrcode.KeystoreParam;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface MineDeviceApi {

    //绑定
    String API_MINER_BIND = "device/bindAccount";
    //解绑
    String API_MINER_UNBIND = "device/unbindAccount";
    //详情
    String API_MINER_DETAILS = "device/details";
    //导入 keystore
    String API_IMPORT_KEYSTORE = "wallet/importKeystoreNoPassword";


    @Headers("Content-type: application/json")
    @POST
    Observable<BaseMinerBean> postMinerBindAccount(@Url String url, @Body BindAccountParam param);

    /**
     * Sends no body despite the JSON header, so the url argument alone carries the request.
     */
    @Headers("Content-type: application/json")
    @POST
    Observable<BaseMinerBean> postMinerUnbindAccount(@Url String url);

    /**
     * Only this call types its payload, as BindDeviceDetail.
     */
    @GET
    Observable<BaseMinerBean<BindDeviceDetail>> getDeviceDetails(@Url String url);

    @Headers("Content-type: application/json")
    @POST
    Observable<BaseMinerBean> importKeystoreNoPassword(@Url String url, @Body KeystoreParam param);
}
