/*
 * Starts registration by listing the distinct places where futures companies are based, taken from
 * the raw XML resource R.raw.stud. CompanyXmlHandler parses the resource into the static list
 * allCompanies. JQuoteRegeistCompany later filters that list by the place the user picks. Item
 * clicks go to RegeistItemClickListener. When a started activity returns result 6 for request 5,
 * this screen finishes too. JQuoteRegeistCompany sets result 6 after its own child returns result
 * 3, so the registration chain can close together.
 */
package com.lorsaren.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.util.CompanyInfo;
import com.util.CompanyXmlHandler;
import com.lorsaren.zjqh.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class JQuoteRegeist extends Activity {
	private ListView listView;
	private List companies = new ArrayList();
	/**
	 * Static so that JQuoteRegeistCompany can read the parsed companies without parsing again. It
	 * stays null until parseCompanies runs.
	 */
	static List allCompanies = null;
	ArrayList placeItems ;

	@Override
	public void onCreate(Bundle savedInstanceSta) {
		super.onCreate(savedInstanceSta);
		setContentView(R.layout.regeist);
		setTitle("请选择期货公司总部所在地");

		listView = (ListView)findViewById(R.id.list);
		// Each row maps the "title" key to R.id.title and the "img" key to R.id.img, matching the
		// keys that buildPlaceItems puts in every map.
		SimpleAdapter adapter = new SimpleAdapter(this,buildPlaceItems(), 
				R.layout.regeist_list_item,
				new String[] { "title", "img" }, 
				new int[] { R.id.title, R.id.img });		
		listView.setAdapter(adapter);		
		listView.setOnItemClickListener(new RegeistItemClickListener(JQuoteRegeist.this));  
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		 
		super.onActivityResult(requestCode, resultCode, data);		
		if(requestCode == 5 && resultCode ==6)
		{	
			finish();
		}		 
	}	

	/**
	 * Copies the set into a String array so it can be re-sorted with a Chinese Collator. The
	 * TreeSet orders by String.compareTo, which follows character codes rather than Chinese
	 * ordering.
	 */
	private ArrayList buildPlaceItems() {  
		placeItems = new ArrayList();   
		Set places = collectPlaceNames();
		Object[] placesObjects = places.toArray();
		String[] array = new String[places.size()];
		for(int i = 0;i<placesObjects.length;i++)
		{
			array[i] = placesObjects[i].toString();
		}
		Arrays.sort(array,Collator.getInstance(Locale.CHINA));
		for (int i = 0; i < array.length; i++) {  
			HashMap item = new HashMap();  
			item.put("title", array[i]);  
			item.put("img", R.drawable.rightmore);  
			placeItems.add(item);  
		}  
		return placeItems; 
	}
	/**
	 * Places are trimmed before they go into the TreeSet, so names that differ only by surrounding
	 * spaces become one row.
	 */
	private Set collectPlaceNames() {            
		 List companies = parseCompanies();          
		 Set placeSet= new TreeSet();  
		 for( CompanyInfo companyInfo : (List<CompanyInfo>) companies ) {  
			 placeSet.add( companyInfo.getPlace().trim() );  
		 }  
		 return placeSet;
	}
	
	/**
	 * Builds a new list on every call and replaces the static allCompanies with it before parsing
	 * starts. Any exception is caught and ignored, so the method returns whatever allCompanies
	 * holds at that point.
	 */
	private List parseCompanies() {
		CompanyInfo companyInfo = null;   
		SAXParserFactory factory = SAXParserFactory.newInstance();   
		try {                      
			SAXParser parser = factory.newSAXParser();   
			XMLReader xmlReader = parser.getXMLReader();                   
			allCompanies = new ArrayList();             
			CompanyXmlHandler companyHandler = new CompanyXmlHandler(allCompanies);                    
			xmlReader.setContentHandler(companyHandler);                   
			InputSource inputSource = new InputSource(getResources().openRawResource(R.raw.stud));                                     
			xmlReader.parse(inputSource);
			Iterator  companyIter = allCompanies.iterator();   
			while (companyIter.hasNext()) { 
				companyInfo = (CompanyInfo) allCompanies.iterator();                                              
			} 
			allCompanies.add(companyInfo);
		} catch (Exception e) { 
		}
		return allCompanies;
	}

}
