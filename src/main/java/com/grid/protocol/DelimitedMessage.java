/*
 * Builds and reads text made of fields, each ended by the character with code 1; fields are
 * numbered from 1, and text after the last separator is not a field. XmlParser and TradeResponse
 * read responses with the static getField, getIntField and findFieldIndex. Instances build a
 * request by setting loginName and token, calling buildRequest, and then calling appendField.
 */
package com.grid.protocol;

public final class DelimitedMessage {
  private String message = new String();
  private String loginName;
  private String opEntrustWay;
  private static char SEPARATOR_CHAR = 1; 
  public static String SEPARATOR = String.valueOf(SEPARATOR_CHAR); 
  public String token;
  public static int pendingCount = 0;
  public static int retryCount = 0;

  public DelimitedMessage() {
  }

  public static int getIntField(String str, int index) {
    int i;
    String stri = null;

    // Returns -1 when str is null, when the field is missing, or when it is not a whole number; in
    // the last two cases parseInt throws and the stack trace is printed.
    i = -1;
    if (str != null) {
      stri = getField(str, index);
      try {
        i = Integer.parseInt(stri);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return i;
  }

  // 取第 index 个字段(从1开始),不存在时返回 null
  public static String getField(String str, int index) {
    int j = 1;
    // Writing | for the separator, "a|b|c" with index 2: field 1 ends at 1, i moves to 2, and
    // field 2 ends at 3, giving "b"; index 3 finds no separator after "c" and gives null.
    for (int i = 0;; i += SEPARATOR.length()) {
		int k = str.indexOf(SEPARATOR, i);
	      if (-1 == k)
	        return null;
	      if (j == index)
	        return new String(str.substring(i, k));
	      i = k;
	      j++;
    }
  }

  // 返回等于 key 的字段序号(从1开始),找不到时返回字段总数
  public static int findFieldIndex(String str, String key) {
	  // For "a|b|" the key "b" gives 2, and the key "z" also gives 2 as the field count, so the
	  // result alone does not show whether the key was found.
	  int i = 1;
	  int j = 0;
	  for (;;) {
	      int k = str.indexOf(SEPARATOR, j);
	      if (-1 == k)
	        return i-1;
	      String s = new String(str.substring(j, k));
	      if (s.equals(key))
	        return i;
	      i++;
	      j = k + SEPARATOR.length();
	    }
  }

  public String getMessage() {
    return this.message;
  }

  public void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  public void buildRequest(String functionId, String opEntrustWay,
		String[] fields) {
	this.opEntrustWay = opEntrustWay;
	int count = fields.length;
	// Field 3 holds colCount, the four fixed column names plus one per entry of fields; XmlParser
	// reads field 3 as the row stride.
	int colCount = count + 4;
	this.message = functionId + SEPARATOR;
	this.message += (this.opEntrustWay + SEPARATOR);
	this.message += (String.valueOf(colCount) + SEPARATOR);
	this.message += ("1" + SEPARATOR);
	this.message += ("utf_16_le" + SEPARATOR);
	this.message += ("version" + SEPARATOR);
	this.message += ("op_entrust_way" + SEPARATOR);
	this.message += ("branch_no" + SEPARATOR);
	this.message += ("QuoteLoginName" + SEPARATOR);
	for(int i=0; i<count; i++){
		this.message += (fields[i] + SEPARATOR);
	}
	// These four values fill the four fixed columns by position, and the caller then appends one
	// value per entry of fields in the same order; an unset loginName or token is written as
	// "null".
	this.message += "1.00";
	this.message += SEPARATOR;
	this.message += "1";
	this.message += SEPARATOR;
	this.message += this.loginName;
	this.message += SEPARATOR;
	this.message += this.token;
	this.message += SEPARATOR;
  }

  public boolean appendField(String value) {
    this.message += value;
    this.message += SEPARATOR;
    return true;
  }

  /**
   * Action "0" gives an open label and any other action a close label; offsets other than "B" and
   * "S" give "", and a null action with "B" or "S" throws.
   */
  public static String describeOffset(String offset, String action) {
    if ("B".equals(offset))
      if (action.equals("0"))
        return "买开";
      else
        return "买平";
    if ("S".equals(offset))
      if (action.equals("0"))
        return "卖开";
      else
        return "卖平";
    return "";
  }

  public static String describeDirection(String direction) {
    if ("B".equals(direction))
      return "买入";
    if ("S".equals(direction))
      return "卖出";
    else
      return "";
  }

}
