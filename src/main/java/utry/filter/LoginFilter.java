/*
 * Servlet filter that records the current login through LoginInfoParams on every request before
 * passing the request on.
 */
package utry.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import utry.base.controller.CommonController;
import utry.common.LoginInfoParams;

/**
 * 将CAS登录用户放入 LoginInfoParams，未登录时放入null
 */
public class LoginFilter implements Filter {

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        // Without a user principal null is stored, otherwise whatever
        // CommonController.getLoginBean returns. This happens before chain.doFilter, so code
        // further down the chain can see it.
        LoginInfoParams.putSp(null == req.getUserPrincipal() ? null : new CommonController().getLoginBean(req));
        chain.doFilter(request, response);
    }

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void destroy() {
    }

}
