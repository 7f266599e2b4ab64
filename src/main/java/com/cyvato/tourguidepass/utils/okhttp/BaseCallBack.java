/*
 * Abstract HTTP callback that records, when constructed, the canonical form of its concrete
 * subclass's first type argument in mType, so response handling can know what T stands for;
 * subclasses implement the failure, success and error-code handlers.
 */
package com.cyvato.tourguidepass.utils.okhttp;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class BaseCallBack<T>
{
    public Type mType;

    static Type getSuperclassTypeParameter(Class<?> subclass)
    {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass declared without a type argument has a plain Class as superclass, so mType
        // becomes null.
        if (superclass instanceof Class)
        {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public BaseCallBack()
    {
        mType = getSuperclassTypeParameter(getClass());
    }

    public abstract void onFailure(Call call, IOException e);

    public abstract void onSuccess( T t);

    public abstract void onError(int code);

}
