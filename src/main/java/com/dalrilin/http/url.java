/*
 * Keeps every server address the app calls as a string constant, built by joining one of three
 * base addresses with a path. Most endpoints hang off BaseUrl; in this class only the image upload
 * uses BaseUrl2 and only the version check uses BaseUrl3. Because each field is a static final
 * String made from constants, Java inlines its value into the classes that use it, so changing a
 * base address needs those callers rebuilt as well.
 */
package com.dalrilin.http;

/**
 * Description:接口地址
 */
public class url {
    /**
     * Display name of the app kept beside the addresses; unlike the other fields it is not a URL.
     */
    public static final String APPNAME = "示例应用";

    public static final String BaseUrl = "https://agentapi.example/";

    /**
     * Image host; within this class only uploaduserimage is built on it.
     */
    public static final String BaseUrl2 = "https://image.example/";
    /**
     * Within this class only getnewversion is built on this host.
     */
    public static final String BaseUrl3 = "https://api.example/";

    //获取当前最新版本接口
    public static final String getnewversion = BaseUrl3 + "sys/getnewversion";

    /**
     * 注册
     */
    public static final String Register = BaseUrl + "Agent/Register";

    /**
     * 发送验证码
     */
    public static final String SendVerificationCodes = BaseUrl + "Agent/SendVerificationCode";

    /**
     * 登录
     */
    public static final String login = BaseUrl + "Agent/Login";

    /**
     * 修改密码
     */
    public static final String updatepassword = BaseUrl + "Agent/UpdatePassword";

    //添加反馈意见
    public static final String addfeedback = BaseUrl + "feedback/addfeedback";

    //上传图片
    public static final String uploaduserimage = BaseUrl2 + "image/uploadimage";

    /**
     * 获取支付宝经营类目接口
     */
    public static final String GetAlipayMccs = BaseUrl + "ApplyMerchant/GetAlipayMccs";
    /**
     * 获取结算周期
     */
    public static final String GetSettlements = BaseUrl + "ApplyMerchant/GetSettlements";
    /**
     * Points at Agent/GetAreas, which is a different endpoint from GetAreas (Area/GetAreas) and
     * Area (Area/Gets) further down.
     */
    public static final String AgentGetAreas = BaseUrl + "Agent/GetAreas";

    /**
     * 获取总流水金额
     * */
    public static final String OrderShareResultGetTotal = BaseUrl + "OrderShareResult/GetTotal";
    /**
     * 提交商家入网信息
     * */
    public static final String Apply = BaseUrl + "ApplyMerchant/Apply";

    /**
     * 商家入网列表
     * */
    public static final String ApplyMerchant = BaseUrl + "ApplyMerchant/GetPage";
    /**
     * 获取商家入网资料
     * */
    public static final String Get = BaseUrl + "ApplyMerchant/Get";
    /**
     * 查询审核失败原因
     * */
    public static final String GetFailReson = BaseUrl + "ApplyMerchant/GetFailReson";
    /**
     * 根据商家入网号，获取入网审核的签约链接
     * */
    public static final String GetSignUrl = BaseUrl + "ApplyMerchant/GetSignUrl";
    /**
     * 支持的证件类型
     * */
    public static final String GetCertTypes = BaseUrl + "ApplyMerchant/GetCertTypes";
    /**
     * 证件类型名称
     * */
    public static final String GetCertTypeName = BaseUrl + "ApplyMerchant/GetCertTypeName";
    /**
     * 根据MCC编号，获取支付宝MCC名称
     * */
    public static final String GetMccName = BaseUrl + "ApplyMerchant/GetMccName";
    /**
     * 获取银行列表
     * */
    public static final String GetBanks = BaseUrl + "ApplyMerchant/GetBanks";
    /**
     * Area/GetAreas, not to be mixed up with AgentGetAreas under the Agent path.
     */
    public static final String GetAreas = BaseUrl + "Area/GetAreas";
    /**
     * 代理商银行信息
     * */
    public static final String GetAgentBankInfo = BaseUrl + "Agent/GetAgentBankInfo";
    /**
     * 银行信息
     * */
    public static final String GetBank = BaseUrl + "Bank/GetBank";
    /**
     *银行列表
     * */
    public static final String GetPage = BaseUrl + "Bank/GetPage";
    /**
     *修改代理商银行信息
     * */
    public static final String UpdateBankInfo = BaseUrl + "Agent/UpdateBankInfo";
    /**
     *获取运营商联系方法
     * */
    public static final String GetPhone = BaseUrl + "Agent/GetPhone";
    /**
     *获取角色
     * */
    public static final String GetRoles = BaseUrl + "AgentRoleDetail/GetRoles";

    /**
     * 查询下级代理
     * */
    public static final String AgentGetPage = BaseUrl + "Agent/GetPage";

    /**
     * 查询当日以及总收益
     * */
    public static final String GetAgentTotal = BaseUrl + "Order/GetTotal";
    /**
     * Same action name as GetAgentTotal but under Agent instead of Order, so the two constants
     * reach different endpoints.
     */
    public static final String GetAgentTotalNew = BaseUrl + "Agent/GetTotal";

    /**
     * 首页信息
     * */
    public static final String GetPersonIndex = BaseUrl + "Agent/GetPersonIndex";
    /**
     * 获取公众号信息
     * */
    public static final String WxAppInfo = BaseUrl + "WxAppInfo/GetPageWxAppInfo";
    /**
     * Both WalletResult endpoints; the constant named OrderShareResult actually points at
     * WalletResult/GetPage, while OrderShareResultGetTotal uses the OrderShareResult path.
     */
    public static final String GetPageDetail = BaseUrl + "WalletResult/GetPageDetail";
    public static final String OrderShareResult = BaseUrl + "WalletResult/GetPage";
    /**
     * AgentAddress endpoints are spread over this block: Del here, Save, Get and GetPage below.
     */
    public static final String AgentAddressDel = BaseUrl + "AgentAddress/Del";
    public static final String GetPageByAreaId = BaseUrl + "ApplyMerchant/GetPageByAreaId";
    public static final String AgentUpdateAlipayNumber = BaseUrl + "Agent/UpdateAlipayNumber";
    public static final String AgentAddressSave = BaseUrl + "AgentAddress/Save";
    public static final String Income = BaseUrl + "Income/GetPage";
    public static final String GetPackages = BaseUrl + "Agent/GetPackages";
    /**
     * Despite its name this constant is the WxMchInfo save endpoint; the fetches are
     * GetPageWxMchInfo and GetWxMchInfo.
     */
    public static final String WxMchInfo = BaseUrl + "WxMchInfo/Save";
    public static final String GetPageWxMchInfo = BaseUrl + "WxMchInfo/GetPageWxMchInfo";
    public static final String GetWxMchInfo = BaseUrl + "WxMchInfo/GetWxMchInfo";
    /**
     * WxAppInfo saving; the paged list is the WxAppInfo constant and a single record is
     * CacheWxAppInfo.
     */
    public static final String WxAppInfoSave = BaseUrl + "WxAppInfo/Save";
    public static final String AreaCenter = BaseUrl + "AreaCenter/GetAreaCenter";
    public static final String CacheWxAppInfo = BaseUrl + "WxAppInfo/GetWxAppInfo";
    public static final String AgentAddressGet = BaseUrl + "AgentAddress/Get";
    public static final String AgentAddressGetPage = BaseUrl + "AgentAddress/GetPage";
    /**
     * Area/Gets, a third area endpoint distinct from GetAreas and AgentGetAreas.
     */
    public static final String Area = BaseUrl + "Area/Gets";


}
