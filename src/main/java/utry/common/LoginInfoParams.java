/*
 * Keeps the current LoginBean in a per-thread slot, so each thread reads only what it stored
 * itself.
 */
package utry.common;

import utry.bo.LoginBean;

/***
 * 登录信息存取
 * 
 * @Title: LoginInfoParams.java
 */
public class LoginInfoParams{
	private static ThreadLocal local=new ThreadLocal(); 
	/***
	 * 存入
	 */
    public static void putSp(LoginBean sp){
    	local.set(sp);
    }
    /****
     * 取出bean
     */
    public static LoginBean getSp(){
       return (LoginBean)local.get();
    }
    
    /****
     * 获取当前登录企业ID
     */
    public static String getCompanyID(){
        // Returns null when this thread has stored no bean.
        return getSp() == null ? null : getSp().getCompanyID();
    }
}
