/*
 * Adapter that implements zzlk by forwarding each method call unchanged to a wrapped zzfb
 * delegate. It holds no state of its own beyond that reference and adds no checks, conversions or
 * caching, so any behaviour comes from the delegate.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzfb;
import com.google.android.gms.measurement.internal.zzjp;
import com.google.android.gms.measurement.internal.zzjq;
import com.google.android.gms.measurement.internal.zzlk;

import java.util.List;
import java.util.Map;

public final class MeasurementListenerAdapter
        implements zzlk
{
    /**
     * Set once in the constructor and never reassigned; every method below reads it, so a null
     * delegate fails on the first call rather than at construction.
     */
    public final zzfb delegate;

    public MeasurementListenerAdapter( zzfb delegate ) {
        this.delegate = delegate;
    }

    /**
     * The names on the two sides do not line up, for example zza here calls zzi and zze calls zzd,
     * so match pairs by the call in each body, not by name.
     */
    public final void zza( String str, String str2, Bundle bundle )
    {
        this.delegate.zzi( str, str2, bundle );
    }

    public final void zzb( String str, String str2, Bundle bundle, long j )
    {
        this.delegate.zzj( str, str2, bundle, j );
    }

    public final Map zzd( String str, String str2, boolean z )
    {
        // Returns the delegate's map as is, without copying or wrapping it.
        return this.delegate.zzC( str, str2, z );
    }

    public final void zze( zzjp zzjp )
    {
        this.delegate.zzd( zzjp );
    }

    public final void zzf( zzjq zzjq )
    {
        this.delegate.zzf( zzjq );
    }

    public final void zzg( zzjq zzjq )
    {
        this.delegate.zzg( zzjq );
    }

    public final String zzh()
    {
        return this.delegate.zzA();
    }

    public final String zzi()
    {
        return this.delegate.zzB();
    }

    public final String zzj()
    {
        return this.delegate.zzy();
    }

    public final String zzk()
    {
        return this.delegate.zzx();
    }

    public final long zzl()
    {
        return this.delegate.zzz();
    }

    public final void zzm( String str )
    {
        this.delegate.zzu( str );
    }

    public final void zzn( String str )
    {
        this.delegate.zzv( str );
    }

    public final void zzo( Bundle bundle )
    {
        this.delegate.zzl( bundle );
    }

    public final void zzp( String str, String str2, Bundle bundle )
    {
        this.delegate.zzm( str, str2, bundle );
    }

    public final List zzq( String str, String str2 )
    {
        return this.delegate.zzn( str, str2 );
    }

    public final int zzr( String str )
    {
        return this.delegate.zzF( str );
    }

    /**
     * The int argument and the returned object pass straight through in both directions.
     */
    public final Object zzx( int i )
    {
        return this.delegate.zzJ( i );
    }
}
