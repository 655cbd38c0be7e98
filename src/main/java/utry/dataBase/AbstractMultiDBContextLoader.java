/*
 * Before Spring's root web context starts, asks the subclass for package names and, for each one,
 * finds that package's directory on the class path and passes it, with its parent directory, to a
 * new MybatisResolver sorted by a ComparatorNode, then calls its createTargetFiles.
 * contextInitialized runs getPackages, then dealMultiDataBase, and only then the parent's startup,
 * so the resolver's work is done before the context loads.
 */
package utry.dataBase;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

import utry.tools.ComparatorNode;
import utry.tools.MybatisResolver;

/**
 * package:utry.dataBase
 * description:抽象出多库上下文加载器
 */
public abstract class AbstractMultiDBContextLoader extends ContextLoaderListener implements IMultiDataBase {

	//配置文件对应的配置参数
	public  static String propFile="jdbc.properties";
	public  static String packageParam="multiDataBasePackage";
	public  static String propParam="multiDataBaseProp";
	public  static String propParamKey="multiDataBasePackage";//properties文件时对应的key

	@Override
	public void contextInitialized(ServletContextEvent event) {
		String[] packages= this.getPackages(event);
		dealMultiDataBase(packages);
		super.contextInitialized(event);
	}

	/**
	 * description:
	 *    处理多库配置文件的方法
	 */
	@Override
	public void dealMultiDataBase(String[] packages) {
		for(String packageStr:packages){
			//此时, packageStr就是路径字符串(类路径资源名总是用"/"分隔)
			packageStr=packageStr.replace(".", "/");
			// The URL's file part is percent-encoded, which is why it is decoded next; a package
			// not found on the class path makes getResource return null and this line throw.
			String daoXmlFileStr = this.getClass().getClassLoader().getResource(packageStr).getFile();
			try {
				daoXmlFileStr=URLDecoder.decode(daoXmlFileStr,"utf-8");//使用utf-8解码
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			File file = new File(daoXmlFileStr);
			String parentPath=file.getParent();//获取上级目录
			ComparatorNode sortComparator = new ComparatorNode();
			MybatisResolver mr = new MybatisResolver(sortComparator);
			mr.init(file.toString(), parentPath);
			mr.createTargetFiles();
		}
	}


}
