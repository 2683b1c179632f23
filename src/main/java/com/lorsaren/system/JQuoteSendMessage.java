/*
 * Final registration screen: shows the chosen place and company together with a fixed notice,
 * using a layout chosen by the screen orientation. When the specialcustom string resource equals
 * "1", id, company and place come from the starting intent. Otherwise they come from the
 * specialId, specialcompany and specialplace string resources. The phone number and type are
 * always read from string resources. The send button is handled by SendMessageClickListener.
 */
package com.lorsaren.system;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorsaren.zjqh.R;

public class JQuoteSendMessage extends Activity {
	private TextView placeView;
	private TextView companyView; 
	private TextView contentView; 
	private Button sendButton; 
	String phoneNumber;
	String type; 
	String place;
	String company;
	String id;
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);	
		int orientation = this.getResources().getConfiguration().orientation; 
		// Both layouts use the same view ids, so the same fields and the same click listener are
		// bound in either orientation.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) { 	       
			   this.setContentView(R.layout.regeist_message);	
			   placeView = (TextView)findViewById(R.id.place);		
			   companyView = (TextView)findViewById(R.id.company);				
			   contentView = (TextView)findViewById(R.id.content);	
			   sendButton = (Button)findViewById(R.id.send);			
			   sendButton.setOnClickListener(new SendMessageClickListener(JQuoteSendMessage.this)); 
			}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			 this.setContentView(R.layout.land_regeist_message); 
			 placeView = (TextView)findViewById(R.id.place);		
			 companyView = (TextView)findViewById(R.id.company);				
			 contentView = (TextView)findViewById(R.id.content);	
			 sendButton = (Button)findViewById(R.id.send);			
			 sendButton.setOnClickListener(new SendMessageClickListener(JQuoteSendMessage.this)); 
	    } 

		phoneNumber = this.getString(R.string.phonenumber).toString();
		type = this.getString(R.string.type).toString();
		
		if(this.getString(R.string.specialcustom).toString().equals("1"))
		{
			Intent intent = getIntent();
			// In the intent branch, "id" and "company" must be present because toString is called
			// on them. "place" is read without it.
			id = intent.getStringExtra("id").toString();
			company = intent.getStringExtra("company").toString();		
			place = intent.getStringExtra("place");
		}
		else
		{
			id = this.getString(R.string.specialId).toString();
			company = this.getString(R.string.specialcompany).toString();
			place = this.getString(R.string.specialplace).toString();
		}
		
		// The notice says registration is done by SMS at only the message fee, a password arrives
		// by SMS with the phone number as the login, and the futures company must be contacted
		// after the trial ends.
		contentView.setText("提示：\n1.系统采用短信注册方式，除发生0.1元的短信费外，无任何其它费用  \n2.注册后，您的手机会收到一条含有密码的短信，登录账号为您的手机号 \n3.试用期结束后，请联系您的期货公司为您开通正式使用服务");
		placeView.setText(place + "  ");		
		companyView.setText(company);
	}
}
