/*
 * Builds java.lang.reflect.ParameterizedType values so generic types such as Response<List<User>>
 * can be described at runtime. get nests its types one level each, while getParameterized puts all
 * its arguments on one level.
 */
package com.jalrevo.lib.net.suspend

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(
    private val ownerType: Type?,
    private val rawType: Type,
    private vararg val actualTypeArguments: Type
) : ParameterizedType {

    /**
     * Single-argument form with no owner, used by get for each nesting level.
     */
    constructor(rawType: Type, actualType: Type) : this(null, rawType, actualType)

    override fun getActualTypeArguments(): Array<out Type> = actualTypeArguments

    override fun getOwnerType(): Type? = ownerType

    override fun getRawType(): Type = rawType

    companion object {
        @JvmStatic
        fun get(rawType: Type, vararg types: Type): ParameterizedTypeImpl {
            // types must be non-empty; with none, types[length - 1] throws.
            val length = types.size
            /**
             * 获取 types 中的最后一个元素
             */
            var type: Type = types[length - 1]
            /**
             * 从倒数第二个元素开始由后向前遍历 types 中的泛型类型
             * 并逐层嵌套构建对应的 ParameterizedTypeImpl 实例
             * 例如： params types[A,B,C] 第一次循环后，type = ParameterizedTypeImpl(B, C)
             * 再次循环后，type = ParameterizedTypeImpl(A,type)
             */
            var i = length - 2
            while (i >= 0) {
                type = ParameterizedTypeImpl(types[i], type)
                i--
            }
            // E.g. get(Response, List, User): type starts as User, becomes List<User>, and the
            // result is Response<List<User>>.
            return ParameterizedTypeImpl(rawType, type)
        }

        @JvmStatic
        fun getParameterized(rawType: Type, vararg actualTypeArguments: Type): ParameterizedTypeImpl =
            ParameterizedTypeImpl(null, rawType, *actualTypeArguments)
    }
}
