/*
 * Sends SOAP 1.1 requests on a background pool and hands the raw response XML to a callback on the
 * main thread. callWebService turns the argument map into a request object and wraps it in an
 * envelope that carries the header from buildAuthHeader. It then submits the call to the shared
 * three-thread pool. The worker posts its result through a Handler on the context's main looper,
 * passing null when the call fails or returns no response.
 */
package com.garmenex.ChinaPlas.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpResponseException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtils {
	protected static final String TAG = "WebServiceUtils";
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * One pool is shared by every call, so at most three requests run at once and later ones wait
	 * in its queue.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
	
    public static final String ELEMENT_HEAD = "RoxvellWebserviceHeader";
    public static final String ELEMENT_USER = "UserName";
    public static final String ELEMENT_PSD = "Password";
	
	/**
	 * These two fields are not final, and buildAuthHeader reads them on each call, so a
	 * reassignment takes effect from the next request onward.
	 */
	public static String VERIFY_USER = "CLE15";
	public static String VERIFY_PSD = "YOUR_WEBSERVICE_PASSWORD";

    private Context mContext;

    public interface WebServiceCallBack{
        public abstract void callBack(String result);
    }
	
	/**
	 * Returns at once; the result arrives later through the callback. The context must be non-null
	 * because its main looper backs the Handler.
	 */
	public static void callWebService(String url, final String methodName, HashMap<String,String> mArgs, final WebServiceCallBack webServiceCallBack, Context context){
		
		// The timeout is 30000 ms.
		final HttpTransportSE httpTransportSE = new HttpTransportSE(url, 30000);
		final SoapObject object = new SoapObject(NAMESPACE, methodName);
		
		// A null map sends the method with no parameters. Parameters are added in HashMap
		// iteration order, which is not the insertion order.
		if (mArgs != null) {
			Set<Entry<String, String>> entrySets = mArgs.entrySet();
            Map.Entry<String, String> entry;
			for (Iterator<Entry<String, String>> it = entrySets.iterator(); it.hasNext();) {
				entry = it.next();
				object.addProperty(entry.getKey(), entry.getValue());
			}
		}
		
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		soapEnvelope.setOutputSoapObject(object);
		
		soapEnvelope.headerOut = new Element[]{buildAuthHeader()};
		
		// Switches ksoap2 to the encoding it uses for .NET services.
		soapEnvelope.dotNet = true;
		
		// ksoap2 fills responseDump only when debug is true, and the raw XML read below comes from
		// it.
		httpTransportSE.debug = true;
				
		// Binding to the main looper means the callback always runs on the UI thread, whichever
		// pool thread made the call.
		final Handler mHandler= new Handler(context.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.gc();
				String str = (String) msg.obj;
				webServiceCallBack.callBack(str);
			}
		};

        executorService.submit(new Runnable() {

            @Override
            public void run() {
                System.gc();
                String obj = null;
                try {
                /*
                     * httpTransportSE是用来发送Soap消息的
                     * NAMESPACE是命名空间，methodName为调用的方法, soapEnvelope用来传递参数
                     */
                    httpTransportSE.call(NAMESPACE + methodName, soapEnvelope);

                    // obj becomes the whole response envelope as text, not the extracted result
                    // value. A SOAP fault raised by getResponse is an IOException subtype, so the
                    // IOException branch catches it.
                    if (soapEnvelope.getResponse() != null) {
                        obj = httpTransportSE.responseDump;
                    }

                } catch (final HttpResponseException e) {
                    e.printStackTrace();
                } catch (final IOException e) {
                    e.printStackTrace();
                } catch (final XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    // Because this sits in finally, the callback fires once per call, carrying
                    // null after any of the caught exceptions.
                    mHandler.sendMessage(mHandler.obtainMessage(0, obj));
                }
            }
        });
	}
	
    /**
     * Builds a header element with UserName and Password children, all in the NAMESPACE namespace,
     * taking their text from VERIFY_USER and VERIFY_PSD.
     */
    protected static Element buildAuthHeader() {
        Element h = new Element().createElement(NAMESPACE, ELEMENT_HEAD);

        Element user = new Element().createElement(NAMESPACE, ELEMENT_USER);
        user.addChild(Node.TEXT, VERIFY_USER);
        h.addChild(Node.ELEMENT, user);

        Element psd = new Element().createElement(NAMESPACE, ELEMENT_PSD);
        psd.addChild(Node.TEXT, VERIFY_PSD);
        h.addChild(Node.ELEMENT, psd);

        return h;
    }
}
