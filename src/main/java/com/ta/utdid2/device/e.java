/*
 * Keeps a key built as in d but with flag 0, and runs input through com.ta.utdid2.b.a.a.b. b()
 * also turns that result into bytes and a String, and returns null when h.a rejects the result or
 * the decode throws IllegalArgumentException.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.b.a.h;

public final class e
{
  private String a_6 = "";

  public e()
  {
    this.a_6 = com.ta.utdid2.b.a.b.a(this.a_6.getBytes(), 0);
  }

  public final String a(String content)
  {
    return com.ta.utdid2.b.a.a.b(this.a_6, content);
  }

  public final String b(String content)
  {
    String resultStr = com.ta.utdid2.b.a.a.b(this.a_6, content);
    if (!h.a(resultStr))
    {
      String decoded = null;
      try
      {
        byte[] resultBts = com.ta.utdid2.b.a.b.a(resultStr);
        decoded = new String(resultBts);
      }
      catch (IllegalArgumentException ex)
      {
      }
      return decoded;
    }
    return null;
  }
}
