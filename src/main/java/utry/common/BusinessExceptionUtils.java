/*
 * Throws a BusinessException carrying the given message; the method never returns normally.
 */
package utry.common;

public final class BusinessExceptionUtils {


    /**
     * 抛出业务异常
     * @param msg
     */

    public static void throwBException(String msg){
        throw new BusinessException(msg);
    }

}
