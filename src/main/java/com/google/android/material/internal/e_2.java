/*
 * Caches the text width measured with a TextPaint that is styled by a TextAppearance, and reports
 * style changes to a weakly held b_2 delegate. Field d is a dirty flag. It is set by a new
 * appearance, an asynchronous font arrival, a failed font load or i(true), and f recomputes the
 * width only while it is set. Every use of the delegate goes through the WeakReference and first
 * checks it for null.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class e_2 {
   private float c;
   private final TextPaint a;
   private boolean d;
   private WeakReference e;
   private TextAppearance f;
   private final TextAppearanceFontCallback b;

   private float c(CharSequence text) {
      // Null text measures as width 0.
      return text == null ? 0.0F : this.a.measureText(text, 0, text.length());
   }

   public TextAppearance d() {
      return this.f;
   }

   public void h(TextAppearance textAppearance, Context context) {
      if (this.f != textAppearance) {
         this.f = textAppearance;
         if (textAppearance != null) {
            textAppearance.updateMeasureState(context, this.a, this.b);
            // The delegate's state is copied into the paint's drawableState before
            // updateDrawState, so the draw update runs on a paint that already carries that state.
            b_2 textDrawableDelegate = (b_2)this.e.get();
            if (textDrawableDelegate != null) {
               this.a.drawableState = textDrawableDelegate.getState();
            }

            textAppearance.updateDrawState(context, this.a, this.b);
            this.d = true;
         }

         // The delegate is notified even when the appearance is set to null, although the dirty
         // flag is then left as it was.
         b_2 delegate = (b_2)this.e.get();
         if (delegate != null) {
            delegate.a();
            delegate.onStateChange(delegate.getState());
         }

      }
   }

   public void j(Context context) {
      // Requires a non-null appearance set through h first; otherwise f is null and this call
      // throws a NullPointerException.
      this.f.updateDrawState(context, this.a, this.b);
   }

   public TextPaint e() {
      return this.a;
   }

   /**
    * While the flag is clear, the cached width is returned whatever text is passed. For example,
    * after measuring "Am", a call with "C" returns the width of "Am" until the flag is set again.
    */
   public float f(String text) {
      if (!this.d) {
         return this.c;
      } else {
         this.c = this.c(text);
         this.d = false;
         return this.c;
      }
   }

   public void i( boolean dirty) {
      this.d = dirty;
   }

   public void g(b_2 delegate) {
      this.e = new WeakReference(delegate);
   }

   public e_2( b_2 delegate) {
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.a = new TextPaint(1);
      this.b = new TextAppearanceFontCallback() {
         @Override
         public void onFontRetrieved( Typeface typeface,  boolean fontResolvedSynchronously) {
            // A synchronous font arrives during the update calls in h, which sets the flag and
            // notifies the delegate itself, so only asynchronous arrivals are handled here.
            if (!fontResolvedSynchronously) {
               e_2.this.d = true;
               b_2 delegate = (b_2)e_2.this.e.get();
               if (delegate != null) {
                  delegate.a();
               }

            }
         }

         @Override
         public void onFontRetrievalFailed(int reason) {
            e_2.this.d = true;
            b_2 delegate = (b_2)e_2.this.e.get();
            if (delegate != null) {
               delegate.a();
            }

         }
      };
      this.d = true;
      this.e = new WeakReference((Object)null);
      this.g(delegate);
   }

    public interface b_2 {
      void a();

      boolean onStateChange( int[] state);

       int[] getState();
   }
}
