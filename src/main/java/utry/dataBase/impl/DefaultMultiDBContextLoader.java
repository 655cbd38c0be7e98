/*
 * Supplies the package list for the base loader from web.xml or a properties file. The
 * packageParam context parameter wins when it is not blank; otherwise the properties file named by
 * the propParam parameter, or jdbc.properties by default, is loaded from the class path and the
 * value under its multiDataBasePackage key is used. Either source is split on commas.
 */
package utry.dataBase.impl;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

import utry.dataBase.AbstractMultiDBContextLoader;

/**
 * package:utry.dataBase.impl
 * description:默认的多库的处理类，使用者也可以根据自己的需求进行扩展
 */
public class DefaultMultiDBContextLoader extends AbstractMultiDBContextLoader{

    @Override
    public String[] getPackages(ServletContextEvent event) {
        ServletContext servletContext=event.getServletContext();
        String basePackage = servletContext.getInitParameter(packageParam);

        if(StringUtils.isNotBlank(basePackage)){  //  获取web.xml的包地址
            // Entries are not trimmed, so "a.dao, b.dao" yields " b.dao" with a leading space.
            return basePackage.split(",");
        }

        //从默认位置从读取
        String tempPropFile = servletContext.getInitParameter(propParam);

        if(StringUtils.isBlank(tempPropFile)){
            tempPropFile=propFile;
        }

        Resource resource=new ClassPathResource(tempPropFile);
        Properties props=null;
        try {
            props = PropertiesLoaderUtils.loadProperties(resource);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The file must define this key; a missing key gives null and the split below throws.
        String packageStrs = props.getProperty(propParamKey);

        return packageStrs.split(",");
    }

}
