/*
 * Redirects a request when its full URL matches a configurable pattern, replacing every matched
 * part with replaceURL. The default pattern finds an IPv4 address or localhost, a port and the
 * first path segment. init sets replaceURL and may override the pattern from the filter's init
 * parameters. When replaceURL is blank, the filter logs a message and passes the request on.
 */
package utry.filter;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @类名：UIFilter @功能描述：
 * 将请求URL中匹配正则的部分替换为 replaceURL 并重定向
 * replaceURL 不启用：设为空
 * pattern 过滤的url正则
 */
public class UIFilter implements Filter {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Static, so the pattern set by the last init call applies to every instance of this filter.
     */
    public static String REGEX = "(((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))|localhost|LOCALHOST)(:\\d{0,5})+)(/([a-z]|[A-Z])+)";

    /**
     * init overwrites this with the raw init parameter, which can be null; isNotBlank treats null
     * as blank.
     */
    public static String replaceURL = "";


    public void destroy() {
    }

    public void doFilter(ServletRequest servletRequest,
                         ServletResponse servletResponse, FilterChain chain)
            throws IOException, ServletException {
        try {
            if (StringUtils.isNotBlank(replaceURL)) {
                HttpServletRequest request = (HttpServletRequest) servletRequest;
                HttpServletResponse response = (HttpServletResponse) servletResponse;
                String path = request.getRequestURL().toString();
                Pattern pattern = Pattern.compile(REGEX);
                Matcher matcher = pattern.matcher(path);
                if (matcher.find()) {
                    path = matcher.replaceAll(replaceURL);
                    response.sendRedirect(path);
                    // Returning here keeps the chain from also processing a request that has been
                    // redirected.
                    return;
                }
            } else {
                logger.info("Property [{}] not found. filter failed","replaceURL");
            }
            chain.doFilter(servletRequest, servletResponse);

        } catch (Exception e) {

            e.printStackTrace();
            // The try body throws only IOException, ServletException or unchecked exceptions, so
            // Java's precise rethrow lets the caught Exception pass through the declared throws
            // clause.
            throw e;
        }


    }

    public void init(FilterConfig filterConfig) throws ServletException {
        replaceURL = filterConfig.getInitParameter("replaceURL");
        String regex = filterConfig.getInitParameter("pattern");
        if (StringUtils.isNotBlank(regex)) {
            REGEX = regex;
        }
    }

}
