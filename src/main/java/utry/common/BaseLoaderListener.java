/*
 * Before starting the Spring web context, turns each named classpath directory and its temp
 * subdirectory into file system paths and has MybatisResolver build target files from temp into
 * that directory. Generation runs first, so the files exist when the context loads.
 */
package utry.common;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

import utry.tools.ComparatorNode;
import utry.tools.MybatisResolver;

/**
 * 初始化方法
 * @Title: BaseLoaderListener.java
 */
public class BaseLoaderListener extends ContextLoaderListener {
    /**
     * An overload, not the servlet callback: it runs only when something passes the names array,
     * and it ends by calling the inherited one-argument startup.
     */
    public void contextInitialized(ServletContextEvent event, String[] names) {
        for (String name : names) {
            String temp = "";
            String target = "";

            if (System.getProperty("os.name").toLowerCase().indexOf("windows") > -1) {
                // Both name/temp and name must be on the classpath, since getResource returns null
                // for a missing resource.
                temp = (getClass().getClassLoader().getResource(name + "/temp").getFile()).replaceAll("/", "\\\\");
                target = (getClass().getClassLoader().getResource(name).getFile()).replaceAll("/", "\\\\");
                // Example: a URL file of /C:/my%20app/classes/mapper/ becomes C:\my
                // app\classes\mapper\ after the slash swap, dropping the leading backslash and
                // turning %20 into a space.
                temp = temp.substring(1, temp.length()).replaceAll("%20"," ");
                target = target.substring(1, target.length()).replaceAll("%20"," ");
            } else {
                temp = getClass().getClassLoader().getResource(name + "/temp").getPath();
                target = getClass().getClassLoader().getResource(name).getPath();
                // For a directory path such as /opt/app/classes/mapper/, dropping the first and
                // last characters and prefixing // gives //opt/app/classes/mapper.
                temp = "//" + temp.substring(1, temp.length() - 1);
                target = "//" + target.substring(1, target.length() - 1);
            }

            ComparatorNode sortComparator = new ComparatorNode();
            MybatisResolver mr = new MybatisResolver(sortComparator);
            mr.init(temp, target);
            mr.createTargetFiles();
        }
        super.contextInitialized(event);
    }
}
