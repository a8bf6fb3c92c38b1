/*
 * Stores user, merchant and payment details as named string entries in the SpUtils preference
 * file, one save and get pair per key. A single eager instance is handed out by getInstance, which
 * also records the context that later SpUtils lookups receive. Every getter returns an empty
 * string for a key never saved, and clear removes all entries in that file at once. The key
 * strings are what lands on disk, so renaming one leaves values stored under the old name unread.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 用户信息
 * <p/>
 */
public class User {
    /**
     * Overwritten on every getInstance call; SpUtils only uses the context seen when it is first
     * created, so later contexts matter only if SpUtils was not yet built.
     */
    private static Context mContext;
    /**
     * Created at class load; the private constructor leaves getInstance as the only way to reach
     * it.
     */
    private static User instance = new User();
    private User() {

    }
//传的值
    /**
     * 保存token
     */
    private final static String Token = "token";

    /**
     * Goes through setString, which commits synchronously before returning; passing null removes
     * the entry, as the preferences editor does for a null string.
     */
    public void saveToken(String para) {
        SpUtils.getInstance(mContext).setString(Token, para);
    }

    /**
     * Returns "" when no token has been saved, so callers test for emptiness rather than null.
     */
    public String getToken() {
        return SpUtils.getInstance(mContext).getString(Token);
    }

    /**
     * 类型
     */
    private final static String Type = "type";

    public void saveType(String para) {
        SpUtils.getInstance(mContext).setString(Type, para);
    }

    public String getType() {
        return SpUtils.getInstance(mContext).getString(Type);
    }

    /**
     * 电话
     */
    private final static String Phone = "phone";

    /**
     * "phone" and "contactphone" are separate entries, so saving one leaves the other as it was.
     */
    public void savePhone(String para) {
        SpUtils.getInstance(mContext).setString(Phone, para);
    }

    public String getPhone() {
        return SpUtils.getInstance(mContext).getString(Phone);
    }

    /**
     * appid
     */
    private final static String AppId = "appId";

    public void saveAppId(String para) {
        SpUtils.getInstance(mContext).setString(AppId, para);
    }

    public String getAppId() {
        return SpUtils.getInstance(mContext).getString(AppId);
    }

    /**
     * 总价
     */
    private final static String TotalPrice = "totalPrice";

    /**
     * The total price is kept as text; no parsing or rounding happens here, so the caller's format
     * is exactly what comes back.
     */
    public void saveTotalPrice(String para) {
        SpUtils.getInstance(mContext).setString(TotalPrice, para);
    }

    public String getTotalPrice() {
        return SpUtils.getInstance(mContext).getString(TotalPrice);
    }

    /**
     * 用户授权信息
     */
    private final static String AuthInfo = "authInfo";

    /**
     * The whole authorization info is one string entry; any structure inside it is left to the
     * caller to encode and decode.
     */
    public void saveAuthInfo(String para) {
        SpUtils.getInstance(mContext).setString(AuthInfo, para);
    }

    public String getAuthInfo() {
        return SpUtils.getInstance(mContext).getString(AuthInfo);
    }

    /**
     * 退款
     */
    private final static String HasRefundPermission = "hasRefundPermission";

    /**
     * The permission flag is stored as a string, so callers compare text values rather than
     * booleans.
     */
    public void saveHasRefundPermission(String para) {
        SpUtils.getInstance(mContext).setString(HasRefundPermission, para);
    }

    public String getHasRefundPermission() {
        return SpUtils.getInstance(mContext).getString(HasRefundPermission);
    }

    /**商州id
     */
    private final static String StoreId = "storeId";

    /**
     * StoreId and StoreName are separate keys; saving one does not update the other.
     */
    public void saveStoreId(String para) {
        SpUtils.getInstance(mContext).setString(StoreId, para);
    }

    public String getStoreId() {
        return SpUtils.getInstance(mContext).getString(StoreId);
    }

    /**刷卡支付，设备序列号；小额免密支付，加密票据
     */
    private final static String DevrceSN = "devrceSN";

    /**
     * The value is stored under "devrceSN" exactly; changing that spelling would hide entries
     * saved before.
     */
    public void saveDevrceSN(String para) {
        SpUtils.getInstance(mContext).setString(DevrceSN, para);
    }

    public String getDevrceSN() {
        return SpUtils.getInstance(mContext).getString(DevrceSN);
    }

    /**角色
     */
    private final static String Role = "role";

    public void saveRole(String para) {
        SpUtils.getInstance(mContext).setString(Role, para);
    }

    public String getRole() {
        return SpUtils.getInstance(mContext).getString(Role);
    }

    /**商户名称
     */
    private final static String MerchantName = "merchantName";

    public void saveMerchantName(String para) {
        SpUtils.getInstance(mContext).setString(MerchantName, para);
    }

    public String getMerchantName() {
        return SpUtils.getInstance(mContext).getString(MerchantName);
    }
    /**商州名称
     */
    private final static String StoreName = "storeName";

    public void saveStoreName(String para) {
        SpUtils.getInstance(mContext).setString(StoreName, para);
    }

    public String getStoreName() {
        return SpUtils.getInstance(mContext).getString(StoreName);
    }


    /**
     * 状态
     */
    private final static String State = "state";

    public void saveState(String para) {
        SpUtils.getInstance(mContext).setString(State, para);
    }

    public String getState() {
        return SpUtils.getInstance(mContext).getString(State);
    }

    /**
     * 真实姓名
     */
    private final static String TrueName = "truename";

    /**
     * "truename" is distinct from the "name" key further down, so the two names can hold different
     * values.
     */
    public void saveTrueName(String para) {
        SpUtils.getInstance(mContext).setString(TrueName, para);
    }

    public String getTrueName() {
        return SpUtils.getInstance(mContext).getString(TrueName);
    }

    /**
     * 联系方式
     */
    private final static String ContactPhone = "contactphone";

    public void saveContactPhone(String para) {
        SpUtils.getInstance(mContext).setString(ContactPhone, para);
    }

    public String getContactPhone() {
        return SpUtils.getInstance(mContext).getString(ContactPhone);
    }

    /**
     * 版本
     */
    private final static String Version = "version";

    public void saveVersion(String para) {
        SpUtils.getInstance(mContext).setString(Version, para);
    }

    /**
     * Returns the saved version text or ""; it is whatever was stored, not read from the installed
     * package.
     */
    public String getVersion() {
        return SpUtils.getInstance(mContext).getString(Version);
    }

    /**
     * 图片
     */
    private final static String ImageUrl = "imageurl";

    public void saveImageUrl(String para) {
        SpUtils.getInstance(mContext).setString(ImageUrl, para);
    }

    public String getImageUrl() {
        return SpUtils.getInstance(mContext).getString(ImageUrl);
    }

    /**
     * 保存当前用户位于的身份
     */
    private final static String UserType = "usertype";

    /**
     * Each save overwrites the previous value, so only one identity is kept at a time.
     */
    public void saveUserType(String para) {
        SpUtils.getInstance(mContext).setString(UserType, para);
    }

    public String getUserType() {
        return SpUtils.getInstance(mContext).getString(UserType);
    }

    /**
     * 保存当前用户的等级
     */
    private final static String LevelName = "levelName";

    public void saveLevelName(String para) {
        SpUtils.getInstance(mContext).setString(LevelName, para);
    }

    public String getLevelName() {
        return SpUtils.getInstance(mContext).getString(LevelName);
    }

    /**
     * LevelId and LevelName are saved independently, so keeping them consistent is up to the
     * caller.
     */
    private final static String LevelId = "levelId";

    public void saveLevelId(String para) {
        SpUtils.getInstance(mContext).setString(LevelId, para);
    }

    public String getLevelId() {
        return SpUtils.getInstance(mContext).getString(LevelId);
    }

    private final static String XieYi = "xieyi";

    public void saveXieYi(String para) {
        SpUtils.getInstance(mContext).setString(XieYi, para);
    }

    public String getXieYi() {
        return SpUtils.getInstance(mContext).getString(XieYi);
    }

    /**
     * The stored key is the string "gengixn"; readers must use this exact text to find saved
     * values.
     */
    private final static String GengXin = "gengixn";

    public void saveGengXin(String para) {
        SpUtils.getInstance(mContext).setString(GengXin, para);
    }

    public String getGengXin() {
        return SpUtils.getInstance(mContext).getString(GengXin);
    }

    private final static String ProductId = "productId";

    /**
     * Holds a single product id; each save replaces the earlier one.
     */
    public void saveProductId(String para) {
        SpUtils.getInstance(mContext).setString(ProductId, para);
    }

    public String getProductId() {
        return SpUtils.getInstance(mContext).getString(ProductId);
    }

    private final static String Name = "name";

    public void saveName(String para) {
        SpUtils.getInstance(mContext).setString(Name, para);
    }

    public String getName() {
        return SpUtils.getInstance(mContext).getString(Name);
    }

    private final static String ApplyId = "applyId";

    public void saveApplyId(String para) {
        SpUtils.getInstance(mContext).setString(ApplyId, para);
    }

    public String getApplyId() {
        return SpUtils.getInstance(mContext).getString(ApplyId);
    }

    private final static String ParentCatId = "parentcatid";

    public void saveParentCatId(String para) {
        SpUtils.getInstance(mContext).setString(ParentCatId, para);
    }

    public String getParentCatId() {
        return SpUtils.getInstance(mContext).getString(ParentCatId);
    }

    /**
     * The key text "rawdata" equals WxConstant.RAW_DATA; here it names an entry in the SpUtils
     * file.
     */
    private final static String Rawdata = "rawdata";

    public void saveRawdata(String para) {
        SpUtils.getInstance(mContext).setString(Rawdata, para);
    }

    public String getRawdata() {
        return SpUtils.getInstance(mContext).getString(Rawdata);
    }

    private final static String Amount = "amount";

    /**
     * The amount is kept as text like the total price; no numeric check is made.
     */
    public void saveAmount(String para) {
        SpUtils.getInstance(mContext).setString(Amount, para);
    }

    public String getAmount() {
        return SpUtils.getInstance(mContext).getString(Amount);
    }

    private final static String ZhuTi = "zhuti";

    public void saveZhuTi(String para) {
        SpUtils.getInstance(mContext).setString(ZhuTi, para);
    }

    public String getZhuTi() {
        return SpUtils.getInstance(mContext).getString(ZhuTi);
    }

    private final static String FaRenNumber = "farennumber";

    /**
     * FaRenNumber and FaRenName are separate keys written independently.
     */
    public void saveFaRenNumber(String para) {
        SpUtils.getInstance(mContext).setString(FaRenNumber, para);
    }

    public String getFaRenNumber() {
        return SpUtils.getInstance(mContext).getString(FaRenNumber);
    }

    private final static String FaRenName = "farenname";

    public void saveFaRenName(String para) {
        SpUtils.getInstance(mContext).setString(FaRenName, para);
    }

    public String getFaRenName() {
        return SpUtils.getInstance(mContext).getString(FaRenName);
    }

    /**
     * OneID through FiveID are five independent keys; nothing here ties their values together.
     */
    private final static String OneID = "oneid";

    public void saveOneID(String para) {
        SpUtils.getInstance(mContext).setString(OneID, para);
    }

    public String getOneID() {
        return SpUtils.getInstance(mContext).getString(OneID);
    }

    private final static String TwoID = "twoid";

    public void saveTwoID(String para) {
        SpUtils.getInstance(mContext).setString(TwoID, para);
    }

    public String getTwoID() {
        return SpUtils.getInstance(mContext).getString(TwoID);
    }

    private final static String ThreeID = "threeid";

    public void saveThreeID(String para) {
        SpUtils.getInstance(mContext).setString(ThreeID, para);
    }

    public String getThreeID() {
        return SpUtils.getInstance(mContext).getString(ThreeID);
    }

    private final static String FourID = "fourid";

    public void saveFourID(String para) {
        SpUtils.getInstance(mContext).setString(FourID, para);
    }

    public String getFourID() {
        return SpUtils.getInstance(mContext).getString(FourID);
    }

    private final static String FiveID = "fiveid";

    public void saveFiveID(String para) {
        SpUtils.getInstance(mContext).setString(FiveID, para);
    }

    public String getFiveID() {
        return SpUtils.getInstance(mContext).getString(FiveID);
    }

    private final static String KeFuPhone = "kefuphone";

    /**
     * Like every key here, this entry is also removed by clear, which wipes the whole file.
     */
    public void saveKeFuPhone(String para) {
        SpUtils.getInstance(mContext).setString(KeFuPhone, para);
    }

    public String getKeFuPhone() {
        return SpUtils.getInstance(mContext).getString(KeFuPhone);
    }

    /**
     * The key "one" differs from "oneid", so saveOne and saveOneID keep separate values.
     */
    private final static String One = "one";

    public void saveOne(String para) {
        SpUtils.getInstance(mContext).setString(One, para);
    }

    public String getOne() {
        return SpUtils.getInstance(mContext).getString(One);
    }

    /**
     * 清除保存的数据
     */
    public void clear() {
        // Clears the whole SpUtils file, including any key stored there that this class does not
        // declare; commit writes the change before returning.
        SharedPreferences.Editor edit = SpUtils.getInstance(mContext).getSp().edit();
        edit.clear();
        edit.commit();
    }

    public static User getInstance(Context context) {
        // Each call replaces the shared context before returning the same instance, so the most
        // recent context is the one SpUtils receives if it is created afterwards.
        mContext = context;
        return instance;
    }
}
