/*
 * Wraps a response in a JSONP callback when the request carries a jsonpCallback parameter. The
 * rest of the chain writes into a CachedResponseWrapper. The buffered bytes are then decoded as
 * UTF-8, wrapped in the callback call, re-encoded and written to the real response with an
 * explicit content length. Requests with no valid callback go through the chain untouched.
 */
package utry.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import utry.filter.wrapper.CachedResponseWrapper;

/**
 * 解决 jsonp 返回异常
 *
 */
public class DomainFilter implements Filter {

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;
        String jsonpCallback = req.getParameter("jsonpCallback");
        // 回调名只能是js的函数名(字母、数字、_、$、.)，否则按普通请求返回
        if (StringUtils.isNotBlank(jsonpCallback) && jsonpCallback.matches("[\\w$.]+")) {
            response.setCharacterEncoding("utf-8");
            request.setCharacterEncoding("utf-8");
            CachedResponseWrapper wrapper = new CachedResponseWrapper(res);
            chain.doFilter(request, wrapper);
            // 获取缓存数据
            byte[] dataByte = wrapper.getResponseData();
            String data = new String(dataByte, "utf-8");
            // 增加jsonp的解决跨域返回
            String contentType = wrapper.getContentType();
            // A text/plain body is not a JavaScript value, so it is escaped and passed as one
            // single-quoted string literal: with callback cb, the body it's becomes cb('it\'s').
            if (contentType != null && contentType.startsWith("text/plain")) {
                data = jsonpCallback + "(\'" + StringEscapeUtils.escapeJavaScript(data) + "\')";
            } else {
                // Any other or missing content type is inserted raw, so the body must already be a
                // valid JavaScript expression, such as JSON.
                data = jsonpCallback + "(" + data + ")";
            }
            System.out.println(data);
            ServletOutputStream output = response.getOutputStream();
            byte[] bytes = data.getBytes("utf-8");
            // The length comes from the encoded bytes, not the string, because a UTF-8 character
            // can take several bytes.
            response.setContentLength(bytes.length);
            output.write(bytes);
            output.flush();
        } else {
            chain.doFilter(request, response);
        }
    }

    public void init(FilterConfig filterConfig) throws ServletException {
    }

}
