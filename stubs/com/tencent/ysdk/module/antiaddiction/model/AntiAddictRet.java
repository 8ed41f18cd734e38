// Stand-in for the YSDK sign-in SDK (com.tencent.ysdk): only the members this project calls, no server.
package com.tencent.ysdk.module.antiaddiction.model;

/**
 * An anti-addiction notice. The String fields start as "" rather than null, so a notice built in a
 * test can go through the callers' switch on ruleFamily without setting every field.
 */
public class AntiAddictRet {
    /** 0 means the notice is valid and should be acted on. */
    public int ret;
    public String ruleFamily = "";
    /** How to show the notice: 1 dismissable dialog, 2 dialog then exit, 3 web page. */
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", ruleFamily=" + ruleFamily + ", type=" + type
                + ", modal=" + modal + ", title=" + title + ", content=" + content + ", url=" + url + "}";
    }
}
