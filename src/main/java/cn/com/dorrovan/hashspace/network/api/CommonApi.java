package cn.com.dorrovan.hashspace.network.api;

import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.core.account.Account;
import cn.com.dorrovan.hashspace.core.account.AccountParam;
import cn.com.dorrovan.hashspace.core.account.DeviceBean;
import cn.com.dorrovan.hashspace.core.account.QiNiuUploadToken;
import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentDetail;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentParam;
import cn.com.dorrovan.hashspace.core.assets.coupon.Coupon;
import cn.com.dorrovan.hashspace.core.assets.miner.AssetsMiner;
import cn.com.dorrovan.hashspace.core.assets.miner.AssetsMinerParam;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.SellRightsParam;
import cn.com.dorrovan.hashspace.core.assets.rights.model.UnlockRightsCodeParam;
import cn.com.dorrovan.hashspace.core.assets.token.bean.AssetsToken;
import cn.com.dorrovan.hashspace.core.assets.token.bean.AssetsTokenRecord;
import cn.com.dorrovan.hashspace.core.assets.token.bean.TokenDebris;
import cn.com.dorrovan.hashspace.core.assets.token.buy.Goods;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetail;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetailParam;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderInfoByAliPay;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderInfoByWXPay;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenOrderDetailParam;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageOrderInfoParam;
import cn.com.dorrovan.hashspace.core.launch.PosterInfo;
import cn.com.dorrovan.hashspace.core.market.MarketRights;
import cn.com.dorrovan.hashspace.core.market.MarketRightsParent;
import cn.com.dorrovan.hashspace.core.message.bulletin.Bulletin;
import cn.com.dorrovan.hashspace.core.message.chatroom.ChatRoomMessage;
import cn.com.dorrovan.hashspace.core.message.resident.ResidentMessage;
import cn.com.dorrovan.hashspace.core.space.DeviceBindResult;
import cn.com.dorrovan.hashspace.core.space.OfflineToken;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.core.space.SpaceConfig;
import cn.com.dorrovan.hashspace.core.space.notice.SpaceNotice;
import cn.com.dorrovan.hashspace.core.space.pop.SpacePop;
import cn.com.dorrovan.hashspace.network.util.param.AccountLoginParam;
import cn.com.dorrovan.hashspace.network.util.param.CaptchaParam;
import cn.com.dorrovan.hashspace.network.util.param.CouponParam;
import cn.com.dorrovan.hashspace.network.util.param.ResidentRightsFollowParam;
import cn.com.dorrovan.hashspace.network.util.param.RightsFollowParam;
import cn.com.dorrovan.hashspace.network.util.param.RightsPurchaseParam;
import cn.com.dorrovan.hashspace.network.util.param.SpaceSettleParam;
import cn.com.dorrovan.hashspace.utils.qrcode.AccountDeviceBindParam;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CommonApi {

    /**
     * 获取账户信息
     *
     * @param account_id
     * @return
     */
    @GET("account/detail")
    Observable<BaseBean<Account>> accountDetail(@Query("account_id") String account_id);


    /**
     * 账户绑定
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("account/device/bind")
    Observable<BaseBean<DeviceBindResult>> accountDeviceBind(@Body AccountDeviceBindParam param);

    /**
     * 用户登陆
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("account/login")
    Observable<BaseBean<Account>> accountLogin(@Body AccountLoginParam param);


    /**
     * 账户退出
     *
     * @return
     */
    @GET("account/logout")
    Observable<BaseBean> accountLogout();

    /**
     * 修改账户信息
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("account/modify")
    Observable<BaseBean<Account>> accountModify(@Body AccountParam param);


    /**
     * 七牛token
     *
     * @return
     */
    @GET("account/qiniutoken")
    Observable<BaseBean<QiNiuUploadToken>> accountQiniuToken();

    /**
     * 获取验证码
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("account/verifcode")
    Observable<BaseBean<CaptchaParam>> accountVerifcode(@Body CaptchaParam param);

    /**
     * aliPay 账户 充值验证
     *
     * @param space_id
     * @param resident_id
     * @param order_no
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/order/checkAliPay")
    Observable<BaseBean> checkOrderInfoByAliPay(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id,
            @Query("order_no") String order_no);

    /**
     * WX 账户 充值验证
     *
     * @param space_id
     * @param resident_id
     * @param order_no
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/order/checkWeChatPay")
    Observable<BaseBean> checkOrderInfoByWXPay(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id,
            @Query("order_no") String order_no);

    /**
     * 收集碎片
     *
     * @param space_id
     * @param resident_id
     * @return
     */
    @FormUrlEncoded
    @POST("resident/token/debrisCollect")
    Observable<BaseBean<TokenDebris>> debrisCollect(
            @Field("space_id") int space_id,
            @Field("resident_id") int resident_id);

    /**
     * 获取 follow 列表
     *
     * @param resident_id
     * @param space_id
     * @param offset
     * @param limit
     * @return
     */
    @GET("resident/poster/followList")
    Observable<BaseBean<ArrayList<ResidentRights>>> followList(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * follow 权益
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/rights/followResidentRights")
    Observable<BaseBean> followResidentRights(@Body ResidentRightsFollowParam param);

    /**
     * 设备列表
     *
     * @return
     */
    @POST("account/device/mylist")
    Observable<BaseBean<ArrayList<DeviceBean>>> getDeviceList();

    /**
     * 支付商品 service 生成 充值aliPay订单
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/order/insertAliPay")
    Observable<BaseBean<OrderInfoByAliPay>> getOrderInfoByAlipay(@Body TokenPackageOrderInfoParam param);

    /**
     * 支付商品 service 生成 充值WX订单
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/order/insertWeChat")
    Observable<BaseBean<OrderInfoByWXPay>> getOrderInfoByWXPay(@Body TokenPackageOrderInfoParam param);

    /**
     * 订单信息
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/orders/detail")
    Observable<BaseBean<OrderDetail>> getOrdersDetail(@Body OrderDetailParam param);

    /**
     * 获取 token 订单信息
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/token/getOrderInfo")
    Observable<BaseBean<OrderDetail>> getTokenOrderInfo(@Body TokenOrderDetailParam param);

    /**
     * 获取 token 包
     *
     * @param space_id
     * @param resident_id
     * @return
     */
    @GET("resident/goods/myList")
    Observable<BaseBean<List<Goods>>> getTokenPackageList(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * HomePage Poster
     *
     * @param start_time
     * @return
     */
    @GET("initialize/poster")
    Observable<BaseBean<PosterInfo>> initializePoster(@Query("start_time") String start_time);

    /**
     * 市场报价 详情
     *
     * @param rights_id
     * @param page
     * @param limit
     * @param field
     * @param order
     * @return
     */
    @GET("resident/market/marketRightsDetail")
    Observable<BaseBean<ArrayList<MarketRights>>> marketRightsDetail(
            @Query("rights_id") int rights_id,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("field") String field,
            @Query("order") String order);

    /**
     * 市场列表
     *
     * @param page
     * @param limit
     * @param field
     * @param order
     * @return
     */
    @GET("resident/market/marketRightsList")
    Observable<BaseBean<ArrayList<MarketRightsParent>>> marketRightsList(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("field") String field,
            @Query("order") String order);

    /**
     * 订单列表
     *
     * @param resident_id
     * @param space_id
     * @param offset
     * @param limit
     * @return
     */
    @GET("resident/orders/myList")
    Observable<BaseBean<ArrayList<OrderDetail>>> myOrderList(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * 断网缓存
     *
     * @param offline_time
     * @param resident_id
     * @param space_id
     * @return
     */
    @GET("resident/space/offlineToken")
    Observable<BaseBean<ArrayList<OfflineToken>>> offlineToken(
            @Query("offline_time") long offline_time,
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id);

    /**
     * 权益报价
     *
     * @param resident_id
     * @param space_id
     * @param resident_rights_id
     * @param quoted_price
     * @return
     */
    @GET("resident/poster/quotedPrice")
    Observable<BaseBean<ResidentRights>> quotedPrice(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("resident_rights_id") int resident_rights_id,
            @Query("quoted_price") String quoted_price);

    /**
     * 公告关注
     *
     * @param bulletin_id
     * @param space_id
     * @param resident_id
     * @return
     */
    @GET("resident/bulletin/follow")
    Observable<BaseBean> residentBulletinFollow(
            @Query("bulletin_id") int bulletin_id,
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * 事件 列表
     *
     * @param resident_id
     * @param space_id
     * @param last
     * @param limit
     * @return
     */
    @GET("resident/bulletin/historyList")
    Observable<BaseBean<ArrayList<Bulletin>>> residentBulletinHistory(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("last") String last, @Query("limit") int limit);

    /**
     * 获取事件列表
     *
     * @param resident_id
     * @param space_id
     * @param limit
     * @return
     */
    @GET("resident/bulletin/mylist")
    Observable<BaseBean<ArrayList<Bulletin>>> residentBulletinMyList(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("limit") int limit);

    /**
     * 更新事件已读状态
     *
     * @param space_id
     * @param resident_id
     * @return
     */
    @GET("resident/bulletin/setRecord")
    Observable<BaseBean> residentBulletinSetRecord(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * unfollow
     *
     * @param bulletin_id
     * @param space_id
     * @param resident_id
     * @return
     */
    @GET("resident/bulletin/unfollow")
    Observable<BaseBean> residentBulletinUnFollow(
            @Query("bulletin_id") int bulletin_id,
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * 聊天室信息
     *
     * @param resident_id
     * @param space_id
     * @param conv
     * @param last
     * @param limit
     * @return
     */
    @GET("resident/message/chatroomsList")
    Observable<BaseBean<ArrayList<ChatRoomMessage>>> residentChatroomsHistory(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("conv") String conv,
            @Query("last") String last,
            @Query("limit") int limit);

    /**
     * 聊天室信息
     *
     * @param resident_id
     * @param space_id
     * @param limit
     * @return
     */
    @GET("resident/market/messageList")
    Observable<BaseBean<ArrayList<ChatRoomMessage>>> residentChatroomsHistoryByMarket(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("limit") int limit);

    /**
     * Coupon 废弃
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/coupon/discard")
    Observable<BaseBean> residentCouponDiscard(@Body CouponParam param);

    /**
     * 兑换
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/coupon/exchange")
    Observable<BaseBean<ResidentRights>> residentCouponExchange(@Body CouponParam param);

    /**
     * 获取Coupon Magic
     *
     * @param resident_id
     * @param space_id
     * @param coupon_id
     * @param magicbox_id
     * @return
     */
    @GET("resident/coupon/magicbox")
    Observable<BaseBean<Coupon>> residentCouponMagicBox(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("coupon_id") int coupon_id,
            @Query("magicbox_id") int magicbox_id);

    /**
     * Magic 兑换
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/coupon/magicboxExchange")
    Observable<BaseBean<ResidentRights>> residentCouponMagicExchange(@Body CouponParam param);

    /**
     * 获取 Coupon 列表
     *
     * @param resident_id
     * @param space_id
     * @param last
     * @param limit
     * @return
     */
    @GET("resident/coupon/outList")
    Observable<BaseBean<ArrayList<Coupon>>> residentCouponOutList(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("last") String last,
            @Query("limit") int limit);

    /**
     * 获取 Coupon 详情
     *
     * @param coupon_id
     * @return
     */
    @GET("resident/coupon/detail")
    Observable<BaseBean<Coupon>> residentCouponRights(@Query("coupon_id") int coupon_id);

    /**
     * 获取 Coupon 详情
     *
     * @param coupon_id
     * @param resident_id
     * @param space_id
     * @return
     */
    @GET("resident/coupon/detail")
    Observable<BaseBean<Coupon>> residentCouponRights(
            @Query("coupon_id") int coupon_id,
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id);

    /**
     * My 住户 信息
     *
     * @param space_id
     * @param resident_id
     * @return
     */
    @GET("resident/detail")
    Observable<BaseBean<ResidentDetail>> residentDetail(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * My 消息
     *
     * @param resident_id
     * @param space_id
     * @param last
     * @param limit
     * @return
     */
    @GET("resident/message/myList")
    Observable<BaseBean<ArrayList<ResidentMessage>>> residentMessageMyList(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("last") String last,
            @Query("limit") int limit);

    /**
     * 矿机 绑定
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/miner/bind")
    Observable<BaseBean<AssetsMiner>> residentMinerBind(@Body AssetsMinerParam param);

    /**
     * 矿机列表
     *
     * @param space_id
     * @param resident_id
     * @return
     */
    @GET("resident/miner/myLists")
    Observable<BaseBean<ArrayList<AssetsMiner>>> residentMinerMyLists(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * 解绑 矿机
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/miner/unbind")
    Observable<BaseBean<AssetsMiner>> residentMinerUnbind(@Body AssetsMinerParam param);

    /**
     * My 修改住户信息
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/modify")
    Observable<BaseBean<ResidentDetail>> residentModify(@Body ResidentParam param);

    /**
     * 权益详情
     *
     * @param resident_rights_id
     * @return
     */
    @GET("resident/rights/detail")
    Observable<BaseBean<ResidentRights>> residentRightsDetail(@Query("resident_rights_id") int resident_rights_id);

    /**
     * follow 权益
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/rights/follow")
    Observable<BaseBean> residentRightsFollow(@Body RightsFollowParam param);

    /**
     * 获取权益
     *
     * @param rights_id
     * @return
     */
    @GET("resident/rights/info")
    Observable<BaseBean<Rights>> residentRightsInfo(@Query("rights_id") String rights_id);

    /**
     * 我的地址 权益列表
     *
     * @param space_id
     * @param resident_id
     * @param limit
     * @param offset
     * @return
     */
    @GET("resident/rights/myLists")
    Observable<BaseBean<ArrayList<ResidentRights>>> residentRightsMyLists(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id,
            @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * 购买权益
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/rights/purchase")
    Observable<BaseBean<ResidentRights>> residentRightsPurchase(@Body RightsPurchaseParam param);

    /**
     * 出售权益
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/rights/sell")
    Observable<BaseBean<ResidentRights>> residentRightsSell(@Body SellRightsParam param);

    /**
     * 该权益停止 交易
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/rights/unsell")
    Observable<BaseBean<ResidentRights>> residentRightsSellStop(@Body SellRightsParam param);

    /**
     * 取消关注权益
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/rights/unfollow")
    Observable<BaseBean> residentRightsUnFollow(@Body RightsFollowParam param);

    /**
     * 解除权益 锁码
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/rights/unlockCode")
    Observable<BaseBean> residentRightsUnlockCode(@Body UnlockRightsCodeParam param);

    /**
     * My 空间详情
     *
     * @param resident_id
     * @param space_id
     * @return
     */
    @GET("resident/space/detail")
    Observable<BaseBean<Space>> residentSpaceDetail(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id);

    /**
     * 获取指引Coupon
     *
     * @param resident_id
     * @param space_id
     * @return
     */
    @GET("resident/space/guide")
    Observable<BaseBean<Coupon>> residentSpaceGuideCoupon(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id);

    /**
     * My 空间列表
     *
     * @return
     */
    @GET("space/myLists")
    Observable<BaseBean<ArrayList<Space>>> residentSpaceList();

    /**
     * resident Space Notice
     *
     * @param space_id
     * @param resident_id
     * @return
     */
    @POST("resident/space/notice")
    Observable<BaseBean<ArrayList<SpaceNotice>>> residentSpaceNotice(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * Space Pop
     *
     * @param space_id
     * @param resident_id
     * @return
     */
    @GET("resident/space/pop")
    Observable<BaseBean<ArrayList<SpacePop>>> residentSpacePop(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * resident.Token
     *
     * @param space_id
     * @param resident_id
     * @return
     */
    @GET("resident/token/detail")
    Observable<BaseBean<AssetsToken>> residentToken(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id);

    /**
     * Token 记录列表
     *
     * @param space_id
     * @param resident_id
     * @param limit
     * @param last
     * @return
     */
    @GET("resident/token/myLists")
    Observable<BaseBean<ArrayList<AssetsTokenRecord>>> residentTokenMyLists(
            @Query("space_id") int space_id,
            @Query("resident_id") int resident_id,
            @Query("limit") int limit,
            @Query("last") int last);

    /**
     * 权益列表
     *
     * @param resident_id
     * @param space_id
     * @return
     */
    @GET("resident/poster/rightsList")
    Observable<BaseBean<ArrayList<Rights>>> rightsList(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id);

    /**
     * 其余 权益列表
     *
     * @param resident_id
     * @param space_id
     * @param rights_id
     * @param offset
     * @param limit
     * @return
     */
    @GET("resident/poster/rightsListOther")
    Observable<BaseBean<ArrayList<ResidentRights>>> rightsListOther(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("rights_id") int rights_id,
            @Query("offset") String offset,
            @Query("limit") int limit);

    /**
     * 自身 权益列表
     *
     * @param resident_id
     * @param space_id
     * @param rights_id
     * @param offset
     * @param limit
     * @return
     */
    @GET("resident/poster/rightsListSelf")
    Observable<BaseBean<ArrayList<ResidentRights>>> rightsListSelf(
            @Query("resident_id") int resident_id,
            @Query("space_id") int space_id,
            @Query("rights_id") int rights_id,
            @Query("offset") String offset,
            @Query("limit") int limit);

    /**
     * 空间配置
     *
     * @param space_id
     * @return
     */
    @GET("space/config")
    Observable<BaseBean<SpaceConfig>> spaceConfig(@Query("space_id") int space_id);

    /**
     * Index Space
     *
     * @return
     */
    @GET("space/lists?limit=100")
    Observable<BaseBean<ArrayList<Space>>> spaceList();

    /**
     * 空间 安顿
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("space/settle")
    Observable<BaseBean<Resident>> spaceSettle(@Body SpaceSettleParam param);

    /**
     * UnFollow 权益
     *
     * @param param
     * @return
     */
    @Headers("Content-type: application/json")
    @POST("resident/rights/unFollowResidentRights")
    Observable<BaseBean> unFollowResidentRights(@Body ResidentRightsFollowParam param);
}
