// Stand-in for the YSDK sign-in SDK (com.tencent.ysdk): only the members this project calls, no server.
package com.tencent.ysdk.module.user;

/** A user's profile, as carried in UserRelationRet.persons. */
public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String userId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String province = "";
    public String city = "";
    public String country = "";

    @Override
    public String toString() {
        return "PersonInfo{nickName=" + nickName + ", openId=" + openId + ", userId=" + userId + "}";
    }
}
