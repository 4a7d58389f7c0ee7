/*
 * Decodes bits from a byte stream with a binary range coder held in range and code. setInput must
 * come before init, which primes code from five bytes. decodeBit and decodeDirectBits then pull in
 * another byte whenever the top byte of range becomes zero.
 */
package CalmeMex;

import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder
{
    int range;
    int code;

    InputStream input;

    public final void setInput( InputStream _input )
    {
        input = _input;
    }

    public final void clearInput()
    {
        input = null;
    }

    public final void init() throws IOException
    {
        code = 0;
        // -1 sets range to all ones, its widest 32-bit value.
        range = -1;
        for( int i = 0 ; i < 5 ; i++ )
            code = ( code << 8 ) | input.read();
    }

    public final int decodeDirectBits( int _n ) throws IOException
    {
        int result = 0;
        // Bits come out most significant first; each step halves range and yields 1 when code is
        // at least the new range, subtracting range from code.
        for( int i = _n ; i != 0 ; i--) 
        {
            range >>>= 1;
            int t = (code - range) >>> 31;
            code -= range & (t - 1);
            result = ( result << 1 ) | (1 - t);

            if( ( range & 0xff000000 ) == 0 )
            {
                code = ( code << 8 ) | input.read();
                range <<= 8;
            }
        }
        return result;
    }

    public int decodeBit( short[] _probs, int _index ) throws IOException
    {
        int v = _probs[_index];
        int bound = (range >>> 11) * v;
        // unsigned comparison of code and bound
        if( ( code ^ 0x80000000 ) < ( bound ^ 0x80000000 ) )
        {
            range = bound;
            // Probabilities are 11-bit and start at 1024 (initProbs). A 0 raises v by a 32nd of
            // its distance to 2048, so 1024 becomes 1056; a 1 lowers it by v>>>5, so 1024 becomes
            // 992.
            _probs[_index] = (short)(v + ((( 1 << 11) - v) >>> 5));
            if( ( range & 0xff000000 )== 0 )
            {
                code = ( code << 8 ) | input.read();
                range <<= 8;
            }
            return 0;
        }
        else
        {
            range -= bound;
            code -= bound;
            _probs[_index] = (short)(v - (v >>> 5));
 
            if( ( range & 0xff000000 )== 0 )
            {
                code = ( code << 8 ) | input.read();
                range <<= 8;
            }
            return 1;
        }
    }

    public static void initProbs( short[] _probs )
    {
        for(int i = 0 ; i < _probs.length; i++ )
            _probs[i] = (short)((1 << 11) >>> 1);
    }
}
