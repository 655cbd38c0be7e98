/*
 * Runs the rest of the chain and decides which failures end the request quietly. A
 * BusinessException, or a NestedServletException caused by a BusinessException or LoginException,
 * is only printed, and the client keeps whatever response was already produced. Any other
 * ServletException or IOException is rethrown inside a RuntimeException, because doFilter declares
 * no checked exceptions.
 */
package utry.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.web.util.NestedServletException;

import utry.common.BusinessException;
import utry.common.LoginException;

/**
 * @类名： ExceptionFilter.java @功能描述：
 * 捕获NestedServletException，业务异常和登录异常只打印堆栈，其他异常包装为RuntimeException抛出
 */
public class ExceptionFilter implements Filter {


    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) {
        try {
            // NestedServletException extends ServletException, so its catch clause has to come
            // before the general ServletException clause.
            chain.doFilter(request, response);

        } catch (BusinessException e) {
            e.printStackTrace();
        } catch (NestedServletException ex) {

            // 业务异常和登录异常，打印堆栈
            if (ex.getCause() instanceof BusinessException) {
                ex.printStackTrace();
            } else if (ex.getCause() instanceof LoginException) {
                ex.printStackTrace();
            } else {
                // 非业务异常，继续抛出
                throw new RuntimeException(ex);
            }

        } catch (ServletException e1) {

            throw new RuntimeException(e1);

        } catch (IOException e1) {

            throw new RuntimeException(e1);
        }

    }


    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void destroy() {
    }

}
