/*
 * A lazily created singleton. Its a(input, code) accepts a code only when i.a and i.b pass, the
 * a$1 checks pass, and a checksum over the first 27 characters matches positions 27 and 28.
 */
package com.tencent.a.b;

public final class a
{
  private static a a = null;

  private a()
  {
  }

  /**
   * The method is synchronized, so concurrent first calls still create a single instance.
   */
  public static synchronized a a()
  {
    if (a == null)
      a = new a();
    return a;
  }

  public final boolean a(String input, String code)
  {
    boolean bool = false;
    if ((i.a(input)) && (i.b(code)))
    {
      a$1 helper = new a$1(this, (byte) 0);
      if (helper.a(input, code))
      {
        int j = 0;
        // table-driven checksum over the first 27 characters of the code
        for (int k = 0; k < 27; k++)
          j = i.b[(j ^ i.a(code.charAt(k))) & 0xFF] ^ j >> 8 & 0xFF;
        int matches;
        if (code.charAt(27) != i.a.charAt(j & 0x1F))
          matches = 0;
        else
            if (code.charAt(28) != i.a.charAt(j >> 5 & 0x1F))
          matches = 0;
        else
          matches = 1;
        if (matches != 0)
          bool = true;
      }
    }
    return bool;
  }

}
