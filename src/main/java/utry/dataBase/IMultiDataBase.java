/*
 * Contract for multi-database loaders: getPackages yields package names from the servlet context,
 * and dealMultiDataBase processes each of them.
 */
package utry.dataBase;

import javax.servlet.ServletContextEvent;

/**
 * package:utry.dataBase
 * description:多库相关的接口（具体实现类根据自身的业务进行扩展）
 */
public interface IMultiDataBase {
    public abstract String[] getPackages(ServletContextEvent event);  //获取包路径
    public abstract void dealMultiDataBase(String[] packages);        //处理多库的配置文件(sqlsession factory,transactionManage))
}
