/*
 * Constant holder for the base URLs of the app's API, file, game and token hosts, plus web pages
 * and share links. Interface fields are implicitly public static final, so any class reads them as
 * ApiDomain.X. The share links end in '?' or '/', so text a caller appends forms the query or
 * path.
 */
package cn.com.dorrovan.hashspace.network;

public interface ApiDomain {
  // VERSION 2 后面的API
  String APP_DOMAIN = "https://api.alpha.example/v2/";
  // 保存文件的域名
  String QINIU_DOMAIN = "http://files.delta.example";
  // mine的域名
  String MINE_DOMAIN = "http://game.alpha.example:8096/dmagic-api/";
  // 下载文件等的toke请求使用的域名
  String IMO_DOMAIN = "http://token.beta.example";

  String TERMS_OF_SERVICE_URL = "http://www.alpha.example/serviceagreement.html";
  String PRIVACY_URL = "http://www.alpha.example/privacy.html";
  String HELP = "http://help-develop.alpha.example/help.html";

  // ------------------ 分享域名 ------------------ //

  // 矿场好友贡献分享地址：
  String URL_CONTRIBUTE_ONLINE = "http://contribute.alpha.example";
  /**
   * Release and develop variants of the contribute share host; the plain one above is the online
   * host.
   */
  String URL_CONTRIBUTE_REL = "http://contribute-release.alpha.example";
  String URL_CONTRIBUTE_DEV = "http://contribute-develop.alpha.example";

  // 矿场官网
  String OFFICIAL_WEBSITE = "http://www.gamma.example/";

  // 购买Hcard地址
  String URL_BUY_DEVICE = "https://shop.epsilon.example/v2/showcase/homepage?alias=example";

  // 矿场权力商店帮助文档
  String URL_SHOP_HELP = "http://mobile.beta.example/help/rights.html";
  /**
   * English version of the rights help page above.
   */
  String URL_SHOP_HELP_EN = "http://mobile.beta.example/help/rights_en.html";

  // HASHSPACE商品
  String URL_SHARE_GOODS = "http://mobile-release.beta.example/dist/#/goods/?";

  // HASHSPACE权益
  String URL_SHARE_RIGHTS = "http://mobile-release.beta.example/dist/#/rights/?";

  // HASHSPACE内容分享链接
  String URL_SHARE_CONTENTS = "http://mobile-release.beta.example/dist/#/contents/?";

  // 个人排行榜分享地址
  String URL_MINE_USER_RANK_PATH = "http://rank-release.beta.example/rank/";

  // 团队排行榜分享地址
  String URL_MINE_TEAM_RANK_PATH = "http://jointeam-release.beta.example/rank/";
}
