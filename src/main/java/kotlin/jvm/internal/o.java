/*
 * Forwards KCallable queries and calls to a callable that d() gets once from the subclass's a()
 * and caches in field a. When a() returns this object itself, e() throws instead of forwarding.
 */
package kotlin.jvm.internal;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.reflect.KCallable;
import kotlin.reflect.KParameter;
import kotlin.reflect.KType;

import org.jetbrains.annotations.NotNull;

public abstract class o implements KCallable {
   /**
    * Null until d() first runs, then whatever a() returned.
    */
   protected KCallable a;

   @Override
   public String getName() {
      // Unlike the other members, getName is not forwarded, so it throws unless a subclass
      // overrides it.
      throw new AbstractMethodError();
   }

   @Override
   public List<KParameter> getParameters() {
      return this.e().getParameters();
   }

   @Override
   public KType getReturnType() {
      return this.e().getReturnType();
   }

   @Override
   public List<Annotation> getAnnotations() {
      return this.e().getAnnotations();
   }

   @Override
   public Object call(@NotNull Object... args) {
      return this.e().call(args);
   }

   @Override
   public Object callBy(@NotNull Map args) {
      return this.e().callBy(args);
   }

   public KCallable d() {
      if (this.a == null) {
         this.a = this.a();
      }

      return this.a;
   }

   // Resolves the reflected callable; fails when reflection is unavailable
   protected KCallable e() {
      this.d();
      // Forwarding to this object would loop back into e() without end.
      if (this.a == this) {
         throw new KotlinReflectionNotSupportedError();
      } else {
         return this.a;
      }
   }

   protected abstract KCallable a();
}
