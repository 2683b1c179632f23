/*
 * On click, stores taxis type 2 on the owner, then calls its selectType with 2.
 */
package com.lorsaren.market;

import android.view.View;

//设置排序方式的TabClick监听器
final class TaxisTab2ClickListener implements View.OnClickListener
{
	final JQuoteTaxisTitleSetUp owner;
	
	TaxisTab2ClickListener(JQuoteTaxisTitleSetUp reflect)
	{
		owner = reflect;
	}
	
	public void onClick(View v) 
	{
		owner.taxisType = 2;
		owner.selectType(2);
	}
}
