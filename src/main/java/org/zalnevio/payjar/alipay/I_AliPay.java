/*
 * Base class for an Alipay payment client: subclasses supply the partner, seller account, notify
 * URL and RSA keys, and creating an instance at once builds, signs and launches the payment.
 * getOrderInfo builds the order string, sign signs it, and pay appends the signature and sends the
 * result through the SDK's PayTask on a new thread. check runs the account-existence query the
 * same way. Both background threads report back through one Handler, which turns the outcome into
 * calls on the pay or check listener on the handler's thread.
 */
package org.zalnevio.payjar.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class I_AliPay {

    public static final String PAY_STATE_OK = "9000"; 	//订单支付成功
    public static final String PAY_STATE_CONFIRMING = "8000";//正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
    public static final String PAY_STATE_CANCEL = "6001"; 	//用户中途取消
    public static final String PAY_STATE_NET_ERR = "6002"; 	//网络连接出错
    
    /**
     * Codes passed to aliPayFail: each known non-success status maps to one of them, and any
     * unrecognised status becomes ALI_FAIL.
     */
    public static final int ALI_CANCEL = 11;
    public static final int ALI_NET_ERR = 12;
    public static final int ALI_FAIL = 13;
    public static final int ALI_CONFIRMING = 14;
    
    /**
     * Message.what values that tell the handler whether msg.obj holds a pay result string or a
     * check Boolean.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
    
    protected IAliPayCheckLisener checkLisener;
    protected IAliPayLisener payLisener;
    public void setCheckLisener(IAliPayCheckLisener checkLisener) {
		this.checkLisener = checkLisener;
	}


	public void setPayLisener(IAliPayLisener payLisener) {
		this.payLisener = payLisener;
	}

    private Activity mAty; //作用是真正实现了调支付宝

	/**
	 * Payment starts inside this constructor, so the abstract getters run before any subclass
	 * constructor body and must not rely on fields set there. Listeners set right after
	 * construction on the handler's thread are still in place in time, because the result is
	 * queued to that thread.
	 */
	public I_AliPay(Activity context,String out_trade_no,String product_name,String product_desc,String payMoney){
		mAty = context;
		pay(getOrderInfo(out_trade_no, product_name, product_desc, payMoney));
	}
	
	public interface IAliPayLisener{
		public void aliPaySuccess();
		public void aliPayFail(int errorStatus);
	}
	
	public interface IAliPayCheckLisener{
		public void aliPayCheck(String result);
	}
    
    public void pay(final String payInfo) {
        String sign = sign(payInfo);
        try {
			// URL-encodes the signature as UTF-8 before it goes into the quoted sign parameter.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
		}
        // Example: payInfo becomes payInfo&sign="<encoded>"&sign_type="RSA". The signature covers
        // only payInfo, not the appended sign or sign_type parts.
        final String signedPayInfo = payInfo + "&sign=\"" + sign + "\"&" + getSignType();
 
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on its own
                // thread; the raw result string is then queued to mAliPayHandler.
                PayTask alipay = new PayTask(mAty);
                String result = alipay.pay(signedPayInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mAliPayHandler.sendMessage(msg);
            }
        };
 
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
 
    
    public void check() {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(mAty);
                // checkAccountIfExist also blocks, so it runs off the caller's thread too, and its
                // Boolean travels to the handler as msg.obj.
                boolean isExist = payTask.checkAccountIfExist();
                 
                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mAliPayHandler.sendMessage(msg);
            }
        };
 
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }
  
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so that thread must have one, normally the UI thread. Field initialisers run before
     * the constructor body, so the handler already exists when the constructor calls pay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mAliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SDK_PAY_FLAG: {
	        		Result resultObj = new Result((String) msg.obj);
	        		  String resultStatus = resultObj.resultStatus;
	        		  // TextUtils.equals accepts a null status, so a missing or unknown status
	        		  // falls through to ALI_FAIL. Every branch does nothing when no pay listener
	        		  // is set.
	        		  if (TextUtils.equals(resultStatus, PAY_STATE_OK)) {
	        			  if(payLisener!=null){
	        				  payLisener.aliPaySuccess();
	        			  }
	        		  }else if(TextUtils.equals(resultStatus,PAY_STATE_CONFIRMING)) {
	        			  if(payLisener!=null){
	        				  payLisener.aliPayFail(ALI_CONFIRMING);
	        			  }
	        		  }else if(TextUtils.equals(resultStatus,PAY_STATE_CANCEL)) {
	        			  if(payLisener!=null){
	        				  payLisener.aliPayFail(ALI_CANCEL);
	        			  }
	        		  }else if(TextUtils.equals(resultStatus,PAY_STATE_NET_ERR)) {
	        			  if(payLisener!=null){
	        				  payLisener.aliPayFail(ALI_NET_ERR);
	        			  }
	        		  } else {
	        			  if(payLisener!=null){
	        				  payLisener.aliPayFail(ALI_FAIL);
	        			  }
	        		  }
	                break;
            }
            
            case SDK_CHECK_FLAG:
            	if(checkLisener!=null){
    				// check() posts a Boolean, so convert instead of casting
    				checkLisener.aliPayCheck(String.valueOf(msg.obj));
    			}
            	break;
            	
            default:
                break;
            }
        };
    };
 
    /**
     * Builds key="value" pairs joined by & in a fixed order, with the arguments inserted as given.
     * For example, out_trade_no 123 and payMoney 0.01 give
     * ...&out_trade_no="123"...&total_fee="0.01"...
     */
    public String getOrderInfo(String out_trade_no,String product_name,String product_desc,String payMoney) {
        //签约合作者身份ID
        String orderInfo = "partner=" + "\""+getAliPartner() + "\"";
        //签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\""+getAliAccount() + "\"";
        //商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
        //商品名称
        orderInfo += "&subject=" + "\"" + product_name + "\"";
        //商品详情
        orderInfo += "&body=" + "\"" + product_desc + "\"";
        //商品金额
        orderInfo += "&total_fee=" + "\"" +payMoney + "\"";
        //服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" +getNotify_url() + "\"";
        //服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        //支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        //参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        //设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        //支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=\"m.alipay.com\"";
        // Prints the whole order string, including partner and seller account, to standard output.
        System.out.println("支付宝处理完请求-----------"+orderInfo);
        return orderInfo;
    }
 
    public String sign(String content) {
    	 
        // Signs with the subclass's RSA private key, and pay URL-encodes the result before using
        // it.
        return SignUtils.sign(content, getRsaPrivate());
    }
 
    public String getSignType() {
        // Appended after the signature without encoding, and names the algorithm used for the
        // signature.
        return "sign_type=\"RSA\"";
    }
    
    /**
     * sign calls this during construction, so it must already return the key at that point.
     */
    protected abstract String getRsaPrivate();
    
    protected abstract String getRsaPublic();
    
    protected abstract String getAliPartner();
    
    protected abstract String getAliAccount();
    
    protected abstract String getNotify_url();
}
