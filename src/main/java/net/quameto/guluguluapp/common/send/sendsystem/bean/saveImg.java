package net.quameto.guluguluapp.common.send.sendsystem.bean;

public class saveImg {
}
