package com.samsung.android.sdk.gesture;

public class SgestureHand$Info
{
  int a;
  private int c;
  long b;
  private int d;

  public SgestureHand$Info()
  {
    if (SgestureHand.f == null)
      throw new IllegalStateException("SgestureHand.Info : SgestureHand is not created. ");
    if (!SgestureHand.d)
      throw new IllegalStateException("SgestureHand.Info : This device is not supported. ");
  }

  final void a(int inputAngle)
  {
    this.c = inputAngle;
  }

  final void b(int inputSpeed)
  {
    this.d = inputSpeed;
  }

  public int getAngle()
  {
    return this.c;
  }

  public int getSpeed()
  {
    return this.d;
  }

  public long getTimeStamp()
  {
    return this.b;
  }

  public int getType()
  {
    return this.a;
  }
}
