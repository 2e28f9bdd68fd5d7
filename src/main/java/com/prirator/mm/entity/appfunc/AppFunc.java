/*
 * Describes an in-app function entry as a bean that fastjson serializes through its getters,
 * including those inherited from BaseFunc; toUrl hands that JSON text to ProductInfo.buildUrl. The
 * nested ExpertAnswer presets the type to "appFunc" and the function id to TYPE_EXPERTANSWER, and
 * its tzId joins the JSON.
 */
package com.prirator.mm.entity.appfunc;

import com.alibaba.fastjson.JSON;
import com.prirator.mm.product.ProductInfo;

import java.io.Serializable;

public class AppFunc extends BaseFunc implements Serializable{
	private static final long serialVersionUID = -5820896923302559229L;
	/**
	 * Empty rather than null by default, so the JSON carries a funcId key even after the
	 * no-argument constructor.
	 */
	private String funcId="";
	public static final String TYPE_PREGNANT="1";
	public static final String TYPE_NUTRITION="2";
	public static final String TYPE_PHYSICALS="3";
    public static final String TYPE_EXPERTANSWER="00104";
	public AppFunc(){
		
	}
	public AppFunc(String description,String url,String funcId) {
		super(description,url);
		this.funcId=funcId;
	}
	public String getFuncId() {
		return funcId;
	}
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
	
	public String toUrl(){
		// Depends on toString, so any added getter changes the URL text.
		return ProductInfo.buildUrl(this.toString());
	}
	
    public static class ExpertAnswer extends AppFunc implements Serializable{
        private String tzId="";
        public ExpertAnswer(){
            this.setType("appFunc");
            this.setFuncId(AppFunc.TYPE_EXPERTANSWER);
        }
        
        public ExpertAnswer(String tzId){
            this.setType("appFunc");
            this.setFuncId(AppFunc.TYPE_EXPERTANSWER);
            this.tzId = tzId;
        }

        public String getTzId() {
            return tzId;
        }

        public void setTzId(String tzId) {
            this.tzId = tzId;
        }
    }

}
