/*
 * On click, stores taxis type 1 on the owner, then calls its selectType with 1.
 */
package com.lorsaren.market;

import android.view.View;

//设置排序方式的TabClick监听器
final class TaxisTab1ClickListener implements View.OnClickListener
{
	final JQuoteTaxisTitleSetUp owner;
	
	TaxisTab1ClickListener(JQuoteTaxisTitleSetUp reflect)
	{
		owner = reflect;
	}
	
	public void onClick(View v) 
	{
		owner.taxisType = 1;
		owner.selectType(1);
	}
}
