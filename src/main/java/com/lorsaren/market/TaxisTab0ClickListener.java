/*
 * On click, stores taxis type 0 on the owner, then calls its selectType with 0.
 */
package com.lorsaren.market;

import android.view.View;

//设置排序方式的TabClick监听器
final class TaxisTab0ClickListener implements View.OnClickListener
{
	final JQuoteTaxisTitleSetUp owner;
	
	TaxisTab0ClickListener(JQuoteTaxisTitleSetUp reflect)
	{
		owner = reflect;
	}
	
	public void onClick(View v) 
	{
		owner.taxisType = 0;
		owner.selectType(0);
	}
}
