/*
 * Checks a code against an input and returns false at the first mismatch. Code positions 4, 7, 12,
 * 14, 19, 21 and 26 must equal the characters of i.a at indexes derived from m and masked to
 * 0..31. A checksum over the input must then match positions 0 and 1, as its low 5 bits and its
 * next 5 bits.
 */
package com.tencent.a.b;

class a$1
{
  final a a_6;

  private a$1(a owner)
  {
    this.a_6 = owner;
  }
  a$1(a owner, byte marker)
  {
    this(owner);
  }


  public boolean a(String input, String code)
  {
    // hash derived from the input's length and character values
    int length = input.length();
    int sum = 0;
    for (int k = 0; k < length; k++)
      sum += i.a(input.charAt(k));
    // Addition binds before ^, so for length 3 and sum 5, 384 + 3 = 387 and 387 ^ 5 gives m = 390.
    int m = (length << 7) + length ^ sum;
    int n = 0x1F & (m * 9 + 10) / 3 + 36;

    if (code.charAt(4) != i.a.charAt(n))
    {
      return false;
    }
    else if (code.charAt(7) != i.a.charAt(0x1F & (m * 5 + 11) / 5))
    {
      return false;
    }
    else if (code.charAt(12) != i.a.charAt(0x1F & (m + 10) / 3 << 3))
    {
      return false;
    }
    else if (code.charAt(14) != i.a.charAt(0x1F & (m * 3 + 19) / 9))
    {
      return false;
    }
    else if (code.charAt(19) != i.a.charAt(0x1F & (m * 3 + 39) / 8))
    {
      return false;
    }
    else if (code.charAt(21) != i.a.charAt(0x1F & (67 + m / 23) / 7))
    {
      return false;
    }
    else if (code.charAt(26) != i.a.charAt(0x1F & (3 + (23 + m) / 6) * 7))
    {
      return false;
    }
    else
    {
      int crc = 0;
      for (int idx = 0; idx < input.length(); idx++)
        crc = i.b[(crc ^ i.a(input.charAt(idx))) & 0xFF] ^ crc >> 8 & 0xFF;

      if (code.charAt(0) != i.a.charAt(crc & 0x1F) || code.charAt(1) != i.a.charAt(crc >> 5 & 0x1F)) {
        return false;
      }
      return true;

    }
  }
}
