/*
 * Exposes a wrapped value of type Z with its size and a recycle hook.
 */
package com.nordenix.image.yhloader.load;

//是对数据做一层包装，提供对加载过程中打交道数据提供额外功能
public interface Resource<Z>
{
    int getSize();
    void recycle();

    Z get();  //获取数据
}
