/*
 * Business exception for remote-call failures that carries a numeric message type from
 * RemoteMsgUtils. Constructors given a key use that key's default text; those given only a message
 * leave msgType at 0.
 */
package utry.remote;

import utry.common.BusinessException;

public class RemoteException extends BusinessException {

    private static final long serialVersionUID = -872465772082890042L;
    private int    msgType;
    /**
     * No constructor sets this; it is filled only through setErrorMsg.
     */
    private String errorMsg;
    
    public RemoteException(int msgKey){
        // A key with no registered text, such as OTHER_ERROR_TYPE, yields a null message.
        super(RemoteMsgUtils.getMsgByKey(msgKey));
        this.msgType = msgKey;
    }
    
    public RemoteException(int msgKey,String msg){
        super(msg);
        this.msgType = msgKey;
    }
    
    public RemoteException(String msg,Exception exception){
        super(msg,exception);
    }
    
    public RemoteException(String msg){
        super(msg);
    }
    
    public RemoteException(int msgKey,Exception exception){
        super(RemoteMsgUtils.getMsgByKey(msgKey),exception);
        this.msgType = msgKey;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    
    
    
}
