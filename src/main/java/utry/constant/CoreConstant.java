/*
 * Holds shared string constants: the login bean key, the system manager role id and name, the
 * group company id, log and Redis cache key names, numeric codes for each platform module, a menu
 * id, a config value type and an on/off key.
 */
package utry.constant;

public class CoreConstant {
	
	public static final String LOGIN_BEAN = "loginbean";
	
	//系统管理员id
	public static final String SYSTEM_MANAGER_ROLEID = "99999";
	//系统管理员
	public static final String SYSTEM_MANAGER_ROLE = "系统管理员";
	
	/**
	 * The value is the literal text companyid, unlike PLATFORM_COMPANYID below, which holds an
	 * actual id.
	 */
	public static final String SYSTEM_COMPANYID = "companyid";
	
	//集团公司id
	public static final String PLATFORM_COMPANYID = "d8c0c3f18ac34b74979f4b9a855cd8e4";
	
	public static final String INITSUBSITEINFO = "initSubSiteInfo";
	
	/**
	 * These three log names are static but not final, so any code can reassign them at runtime.
	 */
	public static String OPERATIONLOG = "operationLog";
	public static String EXCEPTIONLOG = "exceptionLog";
	public static String LOGINLOG = "loginDBC";
	
	public static final String REDIS_SUBSITE = "REIDS_SUBSITE";
	public static final String REDIS_MODULE = "REDIS_MODULE";
	public static final String REDIS_SMPF = "REDIS_SMPF";
	
	public static final String REDIS_QXXX = "_QXXX";
	
	//redis 异常日志缓存关键字
	public static final String REDIS_MGT_EXCEPTION="REDIS_MGT_EXCEPTION";
	
	//PCS系统模块id
	public static final String PCS_CODE = "100002";
	
	//基础平台公共模块
	public static final String SYS_CODE = "100001";
	
	//报表平台公共模块
	public static final String REPORT_CODE = "100020";
	
	//工作流公共模块
	public static final String WORKFLOW_CODE = "100021";
	
	//定时任务公共模块
	public static final String TASK_CODE = "100022";
	public static final String CAS_CODE = "100004";
	
	//PCS系统菜单id
	public static final String PCS_MENU_CODE = "220001";
	
	//配置值类型
	public static final String CONFVALUE_TYPE = "radio";
	
	public static final String ONOFF = "onOff";
	
	
}
