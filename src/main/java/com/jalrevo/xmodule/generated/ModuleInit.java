/*
 * Static init entry point whose body does no work.
 */
package com.jalrevo.xmodule.generated;

/**
 * Description : 模块初始化类
 */
public class ModuleInit {
    public static void init() {
    }
}
