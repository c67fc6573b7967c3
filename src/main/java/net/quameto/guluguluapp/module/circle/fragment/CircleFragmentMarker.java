package net.quameto.guluguluapp.module.circle.fragment;

/**
 * 圈子类Fragment接口
 */
public interface CircleFragmentMarker {
    
}
