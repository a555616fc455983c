/*
 * Collects the HTTP endpoint addresses the app requests. Each is a public, mutable static string
 * made by joining a base address and a path. Almost every field starts from url, which copies
 * LocalConfig.ApiServer when this class is initialized; getAssetPropeties alone starts from murl,
 * and tuiguang is a complete literal. Static fields are evaluated once, in declaration order, so
 * reassigning url or LocalConfig.ApiServer afterwards leaves every derived field unchanged. A
 * field ending in a slash expects the caller to append a path segment, and a field holding %s or
 * %d is a String.format template.
 */
package com.belrotec;

public class AppUrl {
    /**
     * Touching AppUrl first initializes LocalConfig, so this holds ApiServer as it stands at that
     * moment: the belrotec.ApiServer system property if it is set, otherwise its default. Paths
     * below are appended with no separator, which relies on the base ending in a slash, as both
     * defaults do.
     */
    public static String url= LocalConfig.ApiServer;
    public static String murl= LocalConfig.MApiServer;
    public static String tuiguang = "http://exchange.example/#!/register/";
    /**
     * Appends a hash-bang fragment rather than an api path, so the result, base + "#!/help", names
     * a page route of the base site; aboutUs is built the same way.
     */
    public static String help= url+"#!/help";
    public static String FaceCheck=url+"/block/rlcheck";
    public static String aboutUs=url+"#!/aboutUs";
    public static String GetImageCode=url+"api/auth/ask";
    public static String CheckImageCode=url+"api/auth/answer";
    public static String GetUserToken=url+"api/token/get";
    public static String HomeNews=url+"api/news/rollArticle/";
    //首页详情的公告
    public static String indexArticle =url+"api/news/indexArticle/";

    public static String article=url+"api/news/article/";
    public static String articles=url+"api/news/articles/";
    //首页轮播图
    public static String getBanner=url+"api/public/getBanner/";
    //获取交易对的配置
    public static String GetTickers=url+"api/public/tickers";
    public static String GetTradingPairs=url+"api/private/pairs";
    //委托订单详情
    public static String getTradesOrdersDetail=url+"api/private/getTradesOrdersDetail/";

    //获取自选交易对列表
    public static String tradingPairSub=url+"api/public/tradingPairSub";
    //获取用户自选交易对
    public static String customTicker=url+"api/private/ticker/customTicker";
    //重新设置一个用户自选列表（删除所有后添加）
    public static String addCustomTicker=url+"api/private/ticker/addCustomTicker";

    //获取提现历史记录
    public static String queryWithdrawals= url+"api/private/pay/queryWithdrawals";
    /**
     * This field and fundDepositeHistory hold identical strings, as do queryWithdrawals and
     * fundWithdrawHistory. Each field is computed separately, so changing one path leaves its twin
     * pointing at the old route.
     */
    public static String queryPays=url+"api/private/pay/queryPays";


    /**
     * Used with no appended segment. deposits2 further down is the variant under api/private/block
     * and needs one String.format argument, as withdrawalsHash2 does relative to withdrawalsHash.
     */
    public static String deposits=url+"api/private/deposits";
    public static String withdrawals=url+"api/private/withdrawals";
    public static String blockGetbalance=url+"api/private/block/getbalance/";
    public static String accountBalance=url+"api/private/account/balance/";
    //api/private/deposits/userUnusedLimit/{currencyName}
    public static String userUnusedLimit=url+"api/private/deposits/userUnusedLimit/";
    //api/private/withdrawals/userUnusedLimit/{currencyName}
    public static String withdrawalUserUnusedLimit=url+"api/private/withdrawals/userUnusedLimit/";
    public static String PayuserUnusedLimit=url+"/api/private/pay/userUnusedLimit/";
    public static String requestCoinDeposit=url+"api/private/deposits/requestCoinDeposit";
    //api/private/withdrawals/requestCoinWithdrawal
    public static String requestCoinWithdrawal=url+"api/private/withdrawals/requestCoinWithdrawal";
    //api/private/bankcard/queryBankCards
    public static String queryBankCards=url+"api/private/bankcard/queryBankCards";
    //api/private/bankCard/queryShowBank
    public static String queryShowBank=url+"api/private/bankCard/queryShowBank";
    //api/private/bankcard/regBankCard
    public static String regBankCard=url+"api/private/bankcard/regBankCard";
    //api/private/bankCard/querySubName/{provinceName}/{cityName}/{bankName}
    public static String querySubName=url+"api/private/bankCard/querySubName/";
    //api/private/bankCard/querySubBank/{provinceName}/{cityName}/{bankName}
    public static String querySubBank=url+"api/private/bankCard/querySubBank/";
    /**
     * Targets a static JSON file on the base site instead of an api route; district and
     * addressjson follow the same pattern.
     */
    public static String province=url+"json/province.json";
    //json/district.json
    public static String district=url+"json/district.json";

    //api/private/member/getRecommendMember
    public static String getRecommendMember=url+"api/private/member/getRecommendMember";
    //api/private/member/getInviteMember
    public static String getInviteMember=url+"api/private/member/getInviteMember";
    //api/private/member/getInviteCommisList
    public static String getInviteCommisList=url+"api/private/member/getInviteCommisList";

    //api/private/member/getCommisList
    public static String getCommisList=url+"api/private/member/getCommisList";
    //api/private/member/getMemberCommis/{memberId}
    public static String getMemberCommis=url+"api/private/member/getMemberCommis/";

    // api/private/directMember
    public static String directMember=url+"api/private/directMember";
    //api/private/directMembers
    public static String directMembers=url+"api/private/directMembers";
    //api/private/directs
    public static String directs=url+"api/private/directs";
    //api/private/rebateScale
    public static String rebateScale=url+"api/private/rebateScale";
    //api/private/organ/getOrganSelfInfo
    public static String getOrganSelfInfo=url+"api/private/organ/getOrganSelfInfo";
    //api/private/pay/withdrawal
    public static String fundWithdrawal=url+"api/private/pay/withdrawal";
    //api/private/user/getByAddress
    public static String getByAddress=url+"api/private/user/getByAddress";
    //api/private/transfer/submit
    public static String transferSubmit=url+"api/private/transfer/submit";
    //api/private/transfer/listTransfer
    public static String listTransfer=url+"api/private/transfer/listTransfer";
    //api/public/commodity_pairs
    public static String commodity_pairs=url+"api/public/commodity_pairs";
    public static String getMemberInviteStatis=url+"api/private/member/getMemberInviteStatis";
    //api/private/addresses
    public static String myaddresseslist=url+"api/private/addresses";
    public static String addressjson=url+"json/address.json";
    /**
     * Shares the path api/private/address with editAddress on the next line. Only this one ends in
     * a slash, ready for a segment to be appended, while editAddress does not.
     */
    public static String addressbyid=url+"api/private/address/";
    public static String editAddress=url+"api/private/address";
    //api/private/lottery/actList
    public static String actList=url+"api/private/lottery/actList";
    //api/private/lottery/createOrder
    public static String lotteryCreateOrder=url+"api/private/lottery/createOrder";
    //api/private/lottery/orderList
    public static String lotteryOrderList=url+"api/private/lottery/orderList";
    //api/private/lottery/recordCode
    public static String lotteryRecordCode=url+"api/private/lottery/recordCode";

    public static String rations=url+"api/private/rations";
    //api/private/ration/pay
    public static String rationpay=url+"api/private/ration/pay";

    public static String offlines=url+"api/private/pay/offlines";
    public static String offline=url+"api/private/pay/offline";
    /**
     * Extends the path of offline by one segment, so offline is a prefix of this value.
     */
    public static String accountSetting=url+"api/private/pay/offline/accountSetting";

    //判断是否已经是节点
    public static String getNode=url+"api/private/node/getNode/";
    //api/private/node/buyNode 商家成为节点
    public static String buyNode=url+"api/private/node/buyNode";

    /**
     * Template with three placeholders for String.format, two strings then an integer:
     * String.format(candleStick, "a", "b", 5) gives base + "api/public/candlestick/a/b/5". A
     * String or double passed for %d throws IllegalFormatConversionException, and too few
     * arguments throw MissingFormatArgumentException.
     */
    public static String candleStick=url+"api/public/candlestick/%s/%s/%d";

    //升級
    public static String update=url+"api/private/app/update/android";

    public static String GetUSDTPrice=url+"api/c2c/getUsdtPrice";
    public static String GetBTC_USDT=url+"api/public/getBTC_USDT";
    //判断是否登录
    public static String checkLogin=url+"api/token/checkLogin";
    //api/auth/askRegister
    public static String askRegister=url+"api/auth/askRegister";
    public static String checkUsername=url+"api/private/checkUsername";
    //api/auth/askVerification
    public static String askVerification=url+"api/auth/askVerification";
    //api/auth/answerVerification
    public static String answerVerification=url+"api/auth/answerVerification";
    //api/private/registerUser
    public static String registerUser=url+"api/private/registerUser";
    //重设置密码
    public static String reset=url+"api/private/user/reset";
    public static String getBalances=url+"api/private/account/getBalances";
    //api/private/settings
    public static String settings=url+"api/private/settings";
    //意见反馈
    public static String opinion=url+"api/private/opinion";
    public static String depth=url+"api/public/depth/";
    public static String trades=url+"api/public/trades/";
    //交易
    public static String createTransactionOrder=url+"api/private/createTransactionOrder";
    public static String checkTpass=url+"api/private/checkTpass";
    public static String askSetTpass=url+"api/auth/askSetTpass";
    public static String create_tpass=url+"api/private/create_tpass";
    public static String assets=url+"api/private/assets";
    //api/c2c/checkBussiness
    public static String checkBussiness=url+"api/c2c/checkBussiness";

    //c2c
    public static String queryHotOrder=url+"api/c2c/queryHotOrder";
    public static String checkAuthInfo=url+"api/c2c/checkAuthInfo";
    public static String c2ccreateOrder=url+"api/c2c/createOrder";
    public static String getUserLimit=url+"api/c2c/getUserLimit";
    //api/private/gym/checkPhone
    public static String checkPhone=url+"api/private/gym/checkPhone";
    public static String securityPhone=url+"api/private/user/phone";
    public static String securityEmail=url+"api/private/user/email";
    public static String modifyPassword=url+"api/private/modifyPassword";
    public static String askResetTpass=url+"api/auth/askResetTpass";

    public static String reset_tpass=url+"api/private/reset_tpass";
    /**
     * Differs from withdrawaladdress on the next line only by the final s. withdrawaladdresses2 is
     * the api/private/block counterpart and takes one String.format argument.
     */
    public static String withdrawaladdresses=url+"api/private/withdrawaladdresses";
    public static String withdrawaladdress=url+"api/private/withdrawaladdress";

    //api/c2c/queryOrder
    public static String queryOrder=url+"api/c2c/queryOrder";
    public static String getWithdrawalAmount=url+"api/private/getWithdrawalAmount";
    public static String coin_withdrawal=url+"api/private/coin_withdrawal";

    /**
     * Ends in a slash for an appended segment. addaddresses is the api/private/block counterpart,
     * where the segment is filled through a %s placeholder instead.
     */
    public static String bindwithdrawaladdresses=url+"api/private/bindwithdrawaladdresses/";
    public static String depositaddress=url+"api/private/depositaddress/";

    /**
     * AppUrl.url names the same static field as the bare url used everywhere else, and it is
     * already set here because it is declared earlier.
     */
    public static String getRecommendedInfo= AppUrl.url+"api/private/user/getRecommendedInfo";
    //查看提现记录
    public static String withdrawalsHash=url+"api/private/withdrawalsHash/";

    /**
     * Points at a .htm resource under hbf rather than under the api prefix; uploadImage2 is a
     * different route under api/account.
     */
    public static String uploadImage=url+"hbf/approve/uploadImage.htm";
    //api/c2c/authUserInfo
    public static String authUserInfo=url+"api/c2c/authUserInfo";
    public static String getReviewInfo=url+"api/c2c/getReviewInfo";
    public static String Loginout=url+"api/token/out";
    //api/private/getCurrentTCommission
    public static String getCurrentTCommission=url+"api/private/getCurrentTCommission/";
    public static String getHistoryTCommission=url+"api/private/getHistoryTCommission/";
    //api/private/getWithdrawalHistory/{date}
    public static String getWithdrawalHistory=url+"api/private/getWithdrawalHistory/";
    public static String deleteorder=url+"api/private/order/";
    //api/private/gym/getGenSecret

    public static String getGenSecret=url+"api/private/gym/getGenSecret";
    public static String verifyGenSecret=url+"api/private/gym/verifyGenSecret";
    public static String refresh=url+"api/token/refresh";
    public static String querybusinessInfo=url+"api/c2c/querybusinessInfo";
    public static String cancelOrder=url+"api/c2c/cancelOrder";
    /**
     * Equals articles + "NOTICE", that is, articles with its expected trailing segment already
     * filled in.
     */
    public static String NOTICE=url+"api/news/articles/NOTICE";

    //api/otc/ListOtcInfo
    public static String ListOtcInfo=url+"api/otc/ListOtcInfo";
    public static String createOtcOrder=url+"api/otc/createOtcOrder";
    public static String ListOtcOrder=url+"api/otc/ListOtcOrder";
    /**
     * Not the same route as commodity_pairs: that one sits under api/public with an underscore,
     * while this one sits under api/private/commodity.
     */
    public static String CommodityPairs=url+"api/private/commodity/pairs";

    public static String CommodityOrders=url+"api/private/commodity/orders";
    public static String CommoditySubmit=url+"api/private/commodity/submit";
    public static String getMemberStatis=url+"api/private/member/getMemberStatis";
     //api/private/convert/createConvert
    public static String createConvert=url+"api/private/convert/createConvert";
    //闪兑
    public static String queryParams=url+"api/private/convert/queryParams";
    //交易对配置
    public static String symbols=url+"api/private/symbols";
    /**
     * Two-argument template for the pay userUnusedLimit route. String.format(limit, "WITHDRAWAL",
     * x) produces exactly WITHDRAWAL + x, since WITHDRAWAL and getWithdrawLimit fix the first
     * segment and keep a trailing slash for the second.
     */
    public static String limit=url+"api/private/pay/userUnusedLimit/%s/%s";
    public static String pay=url+"api/private/pay/pay";
    public static String queryAccountDetails=url+"api/private/account/queryAccountDetails";
    public static String registerNew=url+"api/private/registerNew";

    //api/private/block/deposits/address/{addressType}
    public static String getChongbiAddress=url+"api/private/block/deposits/address/%s";

    /**
     * These four templates each take exactly one String.format argument; using one without
     * formatting leaves the literal %s in the address.
     */
    public static String withdrawBlock=url+"api/private/block/withdraw/%s";
    public static String withdrawaladdresses2=url+"api/private/block/withdrawaladdresses/%s";
    public static String addaddresses=url+"api/private/block/bindwithdrawaladdresses/%s";
    public static String tibi=url+"api/private/block/coin_withdrawal//%s";

    public static String getUserHftIdo=url+"api/private/getUserHftIdo/%s";
    public static String getCountryNo=url+"api/auth/getCountryNo";
    public static String    withdrawalsHash2=url+"api/private/block/withdrawalsHash/%s";
    public static String    deposits2=url+"api/private/block/deposits/%s";

    //银期开户转账
    public static String getBank=url+"api/account/getBank";
    public static String sendValidateCode=url+"api/account/sendValidateCode";
    public static String openAcctResult=url+"api/account/openAcctResult";
    /**
     * get, declared further down, holds the same string as getAccount.
     */
    public static String getAccount=url+"api/account/get";

    /**
     * Same string as WITHDRAWAL below; both equal limit formatted with "WITHDRAWAL" as its first
     * argument, without the second segment.
     */
    public static String getWithdrawLimit=url+"api/private/pay/userUnusedLimit/WITHDRAWAL/";
    public static String fundWithdrawHistory=url+"api/private/pay/queryWithdrawals";
    public static String fundDepositeHistory=url+"api/private/pay/queryPays";
    public static String getScore=url+"api/private/getAvailableScore";

    public static String queryBank=url+"api/account/queryBank";
    public static String uploadImage2=url+"api/account/uploadImage";
    public static String validateAndOpenAcct=url+"api/account/validateAndOpenAcct";

    public static String modifyPhone=url+"api/private/user/modifyPhone";


    public static String get=url+"api/account/get";

    public static String WITHDRAWAL=url+"api/private/pay/userUnusedLimit/WITHDRAWAL/";
    /**
     * Same string as fundWithdrawal, built separately.
     */
    public static String payWithdrawal=url+"api/private/pay/withdrawal";
    public static String checkTransactionPermission=url+"api/private/extract/checkTransactionPermission";
    public static String gotoStore=url+"api/private/extract/gotoStore";
    public static String getExtracts=url+"api/private/extract/getExtracts";
    /**
     * One %s placeholder, filled with String.format before use, like getUserHftIdo.
     */
    public static String getExtractDetail=url+"api/private/extract/getExtractDetail/%s";
    public static String pickUpGoods=url+"api/private/extract/pickUpGoods";

    /**
     * The only field built on murl, so it follows the belrotec.MApiServer property instead of
     * ApiServer.
     */
    public static String getAssetPropeties=murl+"api/auth/jwt/wct/asset/list";


}
