package net.quameto.guluguluapp.common.protocol.task;

public class TaskObserverAdapter {
}
