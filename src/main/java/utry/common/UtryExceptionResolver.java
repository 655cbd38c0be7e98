/*
 * Turns an exception escaping a Spring MVC handler into a JSON reply or a stored log record.
 * Business errors become a flag and a message, and login errors become a login flag. Any other
 * exception goes to the exception log service, with its stack trace, handler, URL, request
 * parameters and CAS user attributes, and also to the commons log. The body is written straight to
 * the response, and every branch returns null.
 */
package utry.common;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

import utry.constant.CoreConstant;
import utry.log.factory.SwitchLogFactory;
import utry.util.UUIDUtils;

@Component
public class UtryExceptionResolver implements HandlerExceptionResolver {

    /**
     * A named logger rather than a per-class one, so these entries land under UTRYException.
     */
    private final Log log = LogFactory.getLog("UTRYException");

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object o, Exception e) {
        // Set before any branch, so both JSON replies go out as UTF-8 JSON.
        response.setContentType("application/json;charset=UTF-8");
        response.setCharacterEncoding("utf-8");

        JSONObject json = new JSONObject();

        //判断异常类型
        if (e instanceof BusinessException) {//返回业务错误信息
            // A utryflag of false, together with utrymsg, carries the business message to the
            // client.
            json.put("utryflag", false);
            json.put("utrymsg", e.getMessage().toString());
            try {
                response.getWriter().print(json);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else if ( e instanceof LoginException) { //sessionout
            // Only the login flag is sent; no message goes with it.
            json.put("login", true);
            try {
                response.getWriter().print(json);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else {

            // Parameters are joined as name : value<br>, so a=1 and b=2 give a : 1<br>b : 2<br>;
            // getParameter keeps only the first value of a repeated name.
            StringBuffer sb = new StringBuffer();
            for (Enumeration e1 = request.getParameterNames(); e1.hasMoreElements(); ) {
                String paramName = (String) e1.nextElement();
                sb.append(paramName + " : " + request.getParameter(paramName) + "<br>");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(bytes);
            // Captures the full stack trace as text; closing the writer flushes it into the byte
            // buffer before toString reads it.
            e.printStackTrace(pw);
            pw.close();
            String errorString = bytes.toString();
            //当字符串超出长度时截取
            if (errorString.length() > 3000) {
                // A 5000-character trace keeps its first 3000 characters plus ..., 3003 characters
                // in all.
                errorString = errorString.substring(0, 3000) + "...";
            }
            // The principal is cast to the CAS type; with no logged-in user the attributes stay an
            // empty map.
            AttributePrincipal principal =
                    (AttributePrincipal) request.getUserPrincipal();
            Map attributes = new HashMap();
            if(null != principal){
                attributes = principal.getAttributes();
            }

            /* 保存异常日志
            *  e.getClass().getName() 异常简称
            *  errorString 异常信息
            *  o.toString() 处理器
            *  request.getRequestURL().toString 请求地址
            *  sb.toString 传入参数
             */
            saveExceptionLog(e.getClass().getName(), errorString, o.toString(), request.getRequestURL().toString(), sb.toString(), attributes);

            log.error(errorString);
            log.error(o.getClass().getName());
            log.error(request.getRequestURL());
            log.error(sb.toString());
        }

        // Under Spring's contract, a null result means this resolver supplies no view.
        return null;
    }

    /**
     * Builds one log record; ycjc, ycxx, lm and csxx carry the exception class name, the trace,
     * the handler text and the parameter string.
     */
    private void saveExceptionLog(String ycjc, String ycxx,String lm ,String url,String csxx,Map attributes) {
        try {
            Map map = new HashMap();
            map.put("ycId", UUIDUtils.getUUID());
            map.put("ycjc", ycjc);
            map.put("ycxx", ycxx);
            map.put("className", lm);
            map.put("requestURL", url);
            map.put("param",csxx);
            map.put("logType", "");
            map.put("levels","");
            // Time is stored as epoch milliseconds.
            map.put("time",new Date().getTime());
            if(null != attributes && !attributes.isEmpty()){
                // String.valueOf turns an absent attribute into the text null, not an empty
                // string.
                map.put("companyID", String.valueOf(attributes.get("companyID")));
                map.put("accountID", String.valueOf(attributes.get("accountID")));
                map.put("account", String.valueOf(attributes.get("account")));
            }else{
                // Without attributes, the three user fields are still present, as empty strings.
                map.put("companyID", "");
                map.put("accountID", "");
                map.put("account", "");
            }
            //保存异常日志
            SwitchLogFactory.getLogService().saveLog(map, CoreConstant.EXCEPTIONLOG);
        } catch (Exception e) {
            // Failures here are only logged, so a failed save never replaces the handling of the
            // original exception.
            log.error("异常日志保存出错", e);
        }
    }
}
