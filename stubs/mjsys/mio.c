/*
 * Stand-in for the MIO part of the controller's native library mjsys (the I/O cards are not
 * here): the natives of at.dravovio.sys.m1.util.MioCard, which also fill MioCardInf,
 * MioChanInf, MioExtcdInf and the MioError of a MioException, over a plain table of
 * simulated cards.
 *
 * Cards: 1 "mio/1/DIO232" (16 digital channels, values 0 or 1), 2 "mio/2/AIO288" (8 analog
 * channels, -32768 to 32767), 3 "mio/3/SERCOS" (4 drive channels, any int, and SERCOS values
 * by drive channel and command). The driver id of a card is 100 + its number; channels count
 * from 1, channel 0 of getError and of the session calls stands for the card.
 * A value outside a channel's range is refused (MIO_ER_BADPARAM), except on an analog card:
 * there the channel keeps the limit and its error word gets MIO_E_VOLTAGETOHI or TOLO.
 * A value that changes raises event MIO_EV_RISE (grew) or MIO_EV_FALL (fell); an error bit
 * newly set raises that error; setValues (one I/O cycle of the card) raises a sync event.
 * Each goes to the sessions of its kind attached to that card and channel with a flag of it
 * (sync: to every sync session with an attachment), queued for getEvent, which waits up to
 * 100 ms and gives 1 (error), 2 (event) or 3 (sync) with session id, channel and code, or 0.
 * reset clears values, modes, selects, errors, the card mode and the SERCOS values, raising
 * nothing. Packed values are bits of consecutive digital channels, 32 to an int.
 * Failures: per-card calls throw MioException with MioError(channel, card, code); the session
 * calls give the code; stopping a session that is not live does nothing.
 */
#include "mjsys.h"

#include <errno.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define MIO_ER_FAIL      (-1)
#define MIO_ER_BADCHAN   (-2)
#define MIO_ER_BADCMD    (-6)
#define MIO_ER_BADPARAM  (-9)
#define MIO_ER_BADFUNC   (-11)

#define M_ES_MIO      0x00040000
#define E_NOMEM       ((int32_t) (0x80000123u | M_ES_MIO))
#define E_BADNAME     ((int32_t) (0x80000137u | M_ES_MIO))
#define E_CARDNB      ((int32_t) (0x80000138u | M_ES_MIO))
#define E_DRVID       ((int32_t) (0x80000139u | M_ES_MIO))
#define E_BADSESS     ((int32_t) (0x8000019Cu | M_ES_MIO))

#define MIO_E_VOLTAGETOHI 0x1000
#define MIO_E_VOLTAGETOLO 0x2000

#define MIO_EV_RISE 0x1
#define MIO_EV_FALL 0x2

#define CATEG_DI     0x01
#define CATEG_DO     0x02
#define CATEG_AI     0x04
#define CATEG_AO     0x08
#define CATEG_DRIVE  0x40
#define CATEG_SERCOS 0x4000

#define FLG_RW      0x0003
#define FLG_ERROR   0x0004
#define FLG_SELECT  0x0010
#define FLG_FRMWARE 0x8000

/* event kinds, as MioSessionFactory reads them */
#define K_ERROR 1
#define K_EVENT 2
#define K_SYNC  3

#define MAX_CHAN   16
#define MAX_SERC   32
#define MAX_SESS   32
#define MAX_ATT    64
#define MAX_QUEUE  256
#define NAME_LEN   32

struct chan { int32_t value; int mode, select, error; };
struct serc { int used, ch, cmd, value; };

struct card {
	int number, type, categ, nchan, analog;
	int64_t lo, hi;
	const char *name, *typeName, *info;
	int current5V, current15V, prodYear;
	int mode;
	struct chan ch[MAX_CHAN + 1];
	struct serc serc[MAX_SERC];
};

static struct card cards[] = {
	{ 1, 53, CATEG_DI | CATEG_DO, 16, 0, 0, 1, "mio/1/DIO232", "DIO232", "digital I/O",
	  180, 0, 2019 },
	{ 2, 9, CATEG_AI | CATEG_AO, 8, 1, -32768, 32767, "mio/2/AIO288", "AIO288",
	  "analog I/O", 250, 40, 2020 },
	{ 3, 80, CATEG_DRIVE | CATEG_SERCOS, 4, 0, INT32_MIN, INT32_MAX, "mio/3/SERCOS", "SERCOS",
	  "SERCOS drives", 300, 0, 2021 },
};
#define NCARDS ((int) (sizeof cards / sizeof cards[0]))

struct attach { int drv, chan, flags; };
struct session {
	int id, kind, natt;
	char name[NAME_LEN];
	struct attach att[MAX_ATT];
};
struct event { int kind, sess, chan, code; };

static struct session sessions[MAX_SESS];
static int next_sess = 1;
static struct event queue[MAX_QUEUE];
static int qhead, qlen;
static pthread_mutex_t miolock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t evcond = PTHREAD_COND_INITIALIZER;

static struct card *by_drv(int drv)
{
	int i;

	for (i = 0; i < NCARDS; i++)
		if (cards[i].number + 100 == drv)
			return &cards[i];
	return NULL;
}

static struct card *by_number(int nb)
{
	return by_drv(nb + 100);
}

/* the card number of a MioCard, for errors where no card is found */
static int self_card(JNIEnv *env, jobject self)
{
	jclass c = (*env)->GetObjectClass(env, self);
	jfieldID f = (*env)->GetFieldID(env, c, "cardNumber", "I");

	return f != NULL ? (*env)->GetIntField(env, self, f) : 0;
}

static void mio_throw(JNIEnv *env, int chan, int card, int err)
{
	jclass ce = (*env)->FindClass(env, "at/dravovio/sys/m1/util/MioError");
	jclass cx = (*env)->FindClass(env, "at/dravovio/sys/m1/util/MioException");
	jmethodID me, mx;
	jobject e, x;

	if (ce == NULL || cx == NULL
	    || (me = (*env)->GetMethodID(env, ce, "<init>", "(III)V")) == NULL
	    || (mx = (*env)->GetMethodID(env, cx, "<init>",
	                                 "(Lat/dravovio/sys/m1/util/MioError;)V")) == NULL)
		return;
	e = (*env)->NewObject(env, ce, me, (jint) chan, (jint) card, (jint) err);
	if (e != NULL && (x = (*env)->NewObject(env, cx, mx, e)) != NULL)
		(*env)->Throw(env, (jthrowable) x);
}

/* throws for a failed per-card call; 1 when it did */
static int failed(JNIEnv *env, jobject self, struct card *c, int chan, int err)
{
	if (err == 0)
		return 0;
	mio_throw(env, chan, c != NULL ? c->number : self_card(env, self), err);
	return 1;
}

/* with miolock held: queue an event for every session of kind attached to (drv, chan) */
static void raise_ev(int kind, int drv, int chan, int code)
{
	int i, j;

	for (i = 0; i < MAX_SESS; i++) {
		struct session *s = &sessions[i];
		for (j = 0; s->id != 0 && s->kind == kind && j < s->natt; j++) {
			if ((kind == K_SYNC || (s->att[j].drv == drv && s->att[j].chan == chan
			                        && (s->att[j].flags & code) != 0)) && qlen < MAX_QUEUE) {
				struct event *e = &queue[(qhead + qlen++) % MAX_QUEUE];
				e->kind = kind;
				e->sess = s->id;
				e->chan = chan;
				e->code = code;
				pthread_cond_broadcast(&evcond);
				break;
			}
		}
	}
}

/* with miolock held: 0 or the driver error */
static int check_chan(struct card *c, int ch, int zeroOk)
{
	if (c == NULL)
		return E_DRVID;
	return ch >= (zeroOk ? 0 : 1) && ch <= c->nchan ? 0 : MIO_ER_BADCHAN;
}

/* with miolock held: writes one channel, raising what changed */
static int set_chan(struct card *c, int ch, int64_t v)
{
	struct chan *p;
	int err = check_chan(c, ch, 0), add = 0;

	if (err != 0)
		return err;
	p = &c->ch[ch];
	if (v < c->lo || v > c->hi) {
		if (!c->analog)
			return MIO_ER_BADPARAM;
		add = v > c->hi ? MIO_E_VOLTAGETOHI : MIO_E_VOLTAGETOLO;
		v = v > c->hi ? c->hi : c->lo;
	}
	if (v != p->value)
		raise_ev(K_EVENT, c->number + 100, ch, v > p->value ? MIO_EV_RISE : MIO_EV_FALL);
	p->value = (int32_t) v;
	if ((add & ~p->error) != 0)
		raise_ev(K_ERROR, c->number + 100, ch, add & ~p->error);
	p->error |= add;
	return 0;
}

static int digital_range(struct card *c, int first, int size)
{
	if (c == NULL)
		return E_DRVID;
	if (!(c->categ & (CATEG_DI | CATEG_DO)))
		return MIO_ER_BADFUNC;
	return first >= 1 && size >= 1 && first + size - 1 <= c->nchan ? 0 : MIO_ER_BADCHAN;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getDrv(JNIEnv *env, jobject self, jint cardNumber)
{
	if (by_number(cardNumber) == NULL) {
		mio_throw(env, 0, cardNumber, E_CARDNB);
		return 0;
	}
	return cardNumber + 100;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getDriveByName(JNIEnv *env, jobject self, jstring name)
{
	char n[64];
	int i;

	mj_jstr(env, name, n, sizeof n);
	for (i = 0; i < NCARDS; i++)
		if (strcmp(cards[i].name, n) == 0)
			return cards[i].number + 100;
	mio_throw(env, 0, self_card(env, self), E_BADNAME);
	return 0;
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getValue(JNIEnv *env, jobject self, jint drv, jint ch)
{
	struct card *c;
	int err, v = 0;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	if ((err = check_chan(c, ch, 0)) == 0)
		v = c->ch[ch].value;
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, ch, err);
	return v;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_setValue(JNIEnv *env, jobject self, jint drv, jint ch,
                                              jlong value)
{
	struct card *c;
	int err;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	err = set_chan(c, ch, value);
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, ch, err);
}

/* which: 0 mode, 1 select, 2 error; ch 0 of the error is the card's errors together */
static jint get_field(JNIEnv *env, jobject self, jint drv, jint ch, int which)
{
	struct card *c;
	int err, i, v = 0;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	if ((err = check_chan(c, ch, which == 2)) == 0) {
		if (which == 0)
			v = c->ch[ch].mode;
		else if (which == 1)
			v = c->ch[ch].select;
		else
			for (i = ch == 0 ? 1 : ch; i <= (ch == 0 ? c->nchan : ch); i++)
				v |= c->ch[i].error;
	}
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, ch, err);
	return v;
}

static void set_field(JNIEnv *env, jobject self, jint drv, jint ch, int which, int v)
{
	struct card *c;
	int err;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	if ((err = check_chan(c, ch, 0)) == 0) {
		if (which == 0)
			c->ch[ch].mode = v;
		else
			c->ch[ch].select = v;
	}
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, ch, err);
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_setChanMode(JNIEnv *env, jobject self, jint drv, jint ch,
                                                 jint mode)
{
	set_field(env, self, drv, ch, 0, mode);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getChanMode(JNIEnv *env, jobject self, jint drv, jint ch)
{
	return get_field(env, self, drv, ch, 0);
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_setSelect(JNIEnv *env, jobject self, jint drv, jint ch,
                                               jint select)
{
	set_field(env, self, drv, ch, 1, select);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getSelect(JNIEnv *env, jobject self, jint drv, jint ch)
{
	return get_field(env, self, drv, ch, 1);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getError(JNIEnv *env, jobject self, jint drv, jint ch)
{
	return get_field(env, self, drv, ch, 2);
}

/* the first values.length channels (at most all of them), then a sync event */
JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_setValues(JNIEnv *env, jobject self, jint drv,
                                               jintArray values)
{
	jint v[MAX_CHAN];
	struct card *c;
	int err = 0, i, n = values == NULL ? 0 : (*env)->GetArrayLength(env, values);

	if (n > MAX_CHAN)
		n = MAX_CHAN;
	if (n > 0)
		(*env)->GetIntArrayRegion(env, values, 0, n, v);
	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	if (c == NULL)
		err = E_DRVID;
	for (i = 0; err == 0 && i < n && i < c->nchan; i++)
		err = set_chan(c, i + 1, v[i]);
	if (err == 0)
		raise_ev(K_SYNC, drv, 0, 0);
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, err == 0 || c == NULL ? 0 : i, err);
}

JNIEXPORT jintArray JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getValues(JNIEnv *env, jobject self, jint drv)
{
	jint v[MAX_CHAN];
	struct card *c;
	jintArray a;
	int i, n = 0;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	for (i = 0; c != NULL && i < c->nchan; i++)
		v[n++] = c->ch[i + 1].value;
	pthread_mutex_unlock(&miolock);
	if (failed(env, self, c, 0, c == NULL ? E_DRVID : 0))
		return NULL;
	a = (*env)->NewIntArray(env, n);
	if (a != NULL)
		(*env)->SetIntArrayRegion(env, a, 0, n, v);
	return a;
}

/* size channels from channel, bit i of int i/32 for channel + i */
JNIEXPORT jintArray JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getPackedValues(JNIEnv *env, jobject self, jint drv,
                                                     jint ch, jint size)
{
	jint v[(MAX_CHAN + 31) / 32] = { 0 };
	struct card *c;
	jintArray a;
	int err, i;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	if ((err = digital_range(c, ch, size)) == 0)
		for (i = 0; i < size; i++)
			if (c->ch[ch + i].value != 0)
				v[i / 32] |= 1 << (i % 32);
	pthread_mutex_unlock(&miolock);
	if (failed(env, self, c, ch, err))
		return NULL;
	a = (*env)->NewIntArray(env, (size + 31) / 32);
	if (a != NULL)
		(*env)->SetIntArrayRegion(env, a, 0, (size + 31) / 32, v);
	return a;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_setPackedValues(JNIEnv *env, jobject self, jint drv,
                                                     jintArray values, jint ch, jint size)
{
	jint v[(MAX_CHAN + 31) / 32];
	struct card *c;
	int err, i, n = values == NULL ? 0 : (*env)->GetArrayLength(env, values);

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	err = digital_range(c, ch, size);
	if (err == 0 && n < (size + 31) / 32)
		err = MIO_ER_BADPARAM;
	pthread_mutex_unlock(&miolock);
	if (failed(env, self, c, ch, err))
		return;
	(*env)->GetIntArrayRegion(env, values, 0, (size + 31) / 32, v);
	pthread_mutex_lock(&miolock);
	for (i = 0; i < size; i++)
		set_chan(c, ch + i, (v[i / 32] >> (i % 32)) & 1);
	pthread_mutex_unlock(&miolock);
}

/* SERCOS values of a card with the SERCOS category, by drive channel and command */
static struct serc *serc_find(struct card *c, int ch, int cmd, int add)
{
	struct serc *empty = NULL;
	int i;

	for (i = 0; i < MAX_SERC; i++) {
		if (c->serc[i].used && c->serc[i].ch == ch && c->serc[i].cmd == cmd)
			return &c->serc[i];
		if (!c->serc[i].used && empty == NULL)
			empty = &c->serc[i];
	}
	if (!add || empty == NULL)
		return NULL;
	empty->used = 1;
	empty->ch = ch;
	empty->cmd = cmd;
	return empty;
}

static int serc_call(struct card *c, int ch, int cmd, int *value, int set)
{
	struct serc *s;
	int err = check_chan(c, ch, 0);

	if (err != 0)
		return err;
	if (!(c->categ & CATEG_SERCOS))
		return MIO_ER_BADFUNC;
	if ((s = serc_find(c, ch, cmd, set)) == NULL)
		return set ? MIO_ER_FAIL : MIO_ER_BADCMD;
	if (set)
		s->value = *value;
	else
		*value = s->value;
	return 0;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_setSercValue(JNIEnv *env, jobject self, jint drv,
                                                  jint serCh, jint cmd, jint value)
{
	struct card *c;
	int err, v = value;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	err = serc_call(c, serCh, cmd, &v, 1);
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, serCh, err);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getSercValue(JNIEnv *env, jobject self, jint drv,
                                                  jint serCh, jint cmd)
{
	struct card *c;
	int err, v = 0;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	err = serc_call(c, serCh, cmd, &v, 0);
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, serCh, err);
	return v;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_setCardMode(JNIEnv *env, jobject self, jint drv, jint mode)
{
	struct card *c;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	if (c != NULL)
		c->mode = mode;
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, 0, c == NULL ? E_DRVID : 0);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getCardMode(JNIEnv *env, jobject self, jint drv)
{
	struct card *c;
	int v = 0;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	if (c != NULL)
		v = c->mode;
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, 0, c == NULL ? E_DRVID : 0);
	return v;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_reset(JNIEnv *env, jobject self, jint drv)
{
	struct card *c;

	pthread_mutex_lock(&miolock);
	c = by_drv(drv);
	if (c != NULL) {
		c->mode = 0;
		memset(c->ch, 0, sizeof c->ch);
		memset(c->serc, 0, sizeof c->serc);
	}
	pthread_mutex_unlock(&miolock);
	failed(env, self, c, 0, c == NULL ? E_DRVID : 0);
}

static void put_int(JNIEnv *env, jclass c, jobject o, const char *field, const char *sig,
                    int v)
{
	jfieldID id = (*env)->GetFieldID(env, c, field, sig);

	if (id == NULL)
		return;
	if (sig[0] == 'Z')
		(*env)->SetBooleanField(env, o, id, (jboolean) (v != 0));
	else if (sig[0] == 'S')
		(*env)->SetShortField(env, o, id, (jshort) v);
	else
		(*env)->SetIntField(env, o, id, (jint) v);
}

static void put_str(JNIEnv *env, jclass c, jobject o, const char *field, const char *v)
{
	jfieldID id = (*env)->GetFieldID(env, c, field, "Ljava/lang/String;");
	jstring s = (*env)->NewStringUTF(env, v);

	if (id != NULL && s != NULL)
		(*env)->SetObjectField(env, o, id, s);
}

/* with miolock held: the channel flags of a channel, or of the card for ch 0 */
static int chan_flags(struct card *c, int ch)
{
	int i, f = FLG_RW | FLG_FRMWARE;

	for (i = ch == 0 ? 1 : ch; i <= (ch == 0 ? c->nchan : ch); i++) {
		if (c->ch[i].error != 0)
			f |= FLG_ERROR;
		if (c->ch[i].select != 0)
			f |= FLG_SELECT;
	}
	return f;
}

/* a new object of class name filled from card c (ch 0: the card) */
static jobject new_inf(JNIEnv *env, const char *name, struct card *c, int ch)
{
	jclass k = (*env)->FindClass(env, name);
	jmethodID ctor;
	jobject o;

	if (k == NULL || (ctor = (*env)->GetMethodID(env, k, "<init>", "()V")) == NULL
	    || (o = (*env)->NewObject(env, k, ctor)) == NULL)
		return NULL;
	pthread_mutex_lock(&miolock);
	put_int(env, k, o, "category", "I", c->categ);
	put_int(env, k, o, "flags", "I", chan_flags(c, ch));
	pthread_mutex_unlock(&miolock);
	if (ch == 0) {
		put_int(env, k, o, "cardNumber", "I", c->number);
		put_int(env, k, o, "type", "I", c->type);
		put_int(env, k, o, "variant", "I", 0);
		put_int(env, k, o, "maxChan", "I", c->nchan);
	}
	return o;
}

JNIEXPORT jobject JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getCardInf(JNIEnv *env, jobject self, jint drv)
{
	struct card *c = by_drv(drv);

	if (failed(env, self, c, 0, c == NULL ? E_DRVID : 0))
		return NULL;
	return new_inf(env, "at/dravovio/sys/m1/util/MioCardInf", c, 0);
}

JNIEXPORT jobject JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getChanInf(JNIEnv *env, jobject self, jint drv, jint ch)
{
	struct card *c = by_drv(drv);

	if (failed(env, self, c, ch, check_chan(c, ch, 0)))
		return NULL;
	return new_inf(env, "at/dravovio/sys/m1/util/MioChanInf", c, ch);
}

/* card nb in station 0, slot nb; produced 1 March of the card's year */
JNIEXPORT jobject JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getExtCardInf(JNIEnv *env, jobject self, jint nb)
{
	struct card *c = by_number(nb);
	jclass k;
	jobject o, cal;
	jmethodID set;
	jfieldID f;
	char prod[16], drvName[16];
	int i;

	if (c == NULL) {
		mio_throw(env, 0, nb, E_CARDNB);
		return NULL;
	}
	o = new_inf(env, "at/dravovio/sys/m1/util/MioExtcdInf", c, 0);
	if (o == NULL)
		return NULL;
	k = (*env)->GetObjectClass(env, o);
	put_int(env, k, o, "stationNumber", "I", 0);
	put_int(env, k, o, "slotNumber", "I", c->number);
	put_int(env, k, o, "version", "I", 0x100);
	put_int(env, k, o, "drvVersion", "I", 0x01000000);
	put_int(env, k, o, "current5V", "I", c->current5V);
	put_int(env, k, o, "currentP15V", "I", c->current15V);
	put_int(env, k, o, "currentM15V", "I", c->current15V);
	put_int(env, k, o, "busCheck", "Z", 1);
	put_int(env, k, o, "aliveCheck", "Z", 1);
	snprintf(prod, sizeof prod, "P%07d", c->number);
	for (i = 0; c->typeName[i] != 0 && i < (int) sizeof drvName - 1; i++)
		drvName[i] = (char) (c->typeName[i] | 0x20);
	drvName[i] = 0;
	put_str(env, k, o, "prodNumber", prod);
	put_str(env, k, o, "name", c->typeName);
	put_str(env, k, o, "info", c->info);
	put_str(env, k, o, "driverName", drvName);
	f = (*env)->GetFieldID(env, k, "prodTime", "Ljava/util/Calendar;");
	if (f != NULL && (cal = (*env)->GetObjectField(env, o, f)) != NULL
	    && (set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cal), "set",
	                                  "(IIIIII)V")) != NULL)
		(*env)->CallVoidMethod(env, cal, set, c->prodYear, 2, 1, 0, 0, 0);
	return o;
}

/* sessions */

/* with miolock held */
static struct session *find_sess(int kind, int id)
{
	int i;

	for (i = 0; i < MAX_SESS; i++)
		if (sessions[i].id != 0 && sessions[i].id == id && sessions[i].kind == kind)
			return &sessions[i];
	return NULL;
}

/* with miolock held: frees s and drops its queued events */
static void stop_sess(struct session *s)
{
	int i, n = 0;

	for (i = 0; i < qlen; i++) {
		struct event e = queue[(qhead + i) % MAX_QUEUE];
		if (e.sess != s->id)
			queue[(qhead + n++) % MAX_QUEUE] = e;
	}
	qlen = n;
	memset(s, 0, sizeof *s);
}

/* a live session of the same kind and name (a previous incarnation) is stopped first */
static jint start(JNIEnv *env, int kind, jstring prev)
{
	char name[NAME_LEN];
	int i, id = E_NOMEM;

	mj_jstr(env, prev, name, sizeof name);
	pthread_mutex_lock(&miolock);
	for (i = 0; name[0] != 0 && i < MAX_SESS; i++)
		if (sessions[i].id != 0 && sessions[i].kind == kind
		    && strcmp(sessions[i].name, name) == 0)
			stop_sess(&sessions[i]);
	for (i = 0; i < MAX_SESS; i++) {
		if (sessions[i].id == 0) {
			id = sessions[i].id = next_sess++;
			sessions[i].kind = kind;
			strcpy(sessions[i].name, name);
			break;
		}
	}
	pthread_mutex_unlock(&miolock);
	return id;
}

/* adds (attach) or removes the flags of (drv, chan) in a session; drv 0 for sync */
static jint attach(int kind, int id, int drv, int ch, int flags, int add)
{
	struct session *s;
	struct attach *a = NULL;
	int i, err = 0;

	pthread_mutex_lock(&miolock);
	s = find_sess(kind, id);
	if (s == NULL)
		err = E_BADSESS;
	else if (kind != K_SYNC)
		err = check_chan(by_drv(drv), ch, 1);
	else if (ch < 0)
		err = MIO_ER_BADCHAN;
	if (err == 0 && flags == 0)
		err = MIO_ER_BADPARAM;
	for (i = 0; err == 0 && i < s->natt; i++)
		if (s->att[i].drv == drv && s->att[i].chan == ch)
			a = &s->att[i];
	if (err == 0 && add) {
		if (a == NULL && s->natt < MAX_ATT) {
			a = &s->att[s->natt++];
			a->drv = drv;
			a->chan = ch;
			a->flags = 0;
		}
		if (a == NULL)
			err = E_NOMEM;
		else
			a->flags |= flags;
	} else if (err == 0) {
		if (a == NULL || (a->flags & flags) == 0)
			err = MIO_ER_BADPARAM;
		else if ((a->flags &= ~flags) == 0)
			*a = s->att[--s->natt];
	}
	pthread_mutex_unlock(&miolock);
	return err;
}

static void stop(int kind, int id)
{
	struct session *s;

	pthread_mutex_lock(&miolock);
	if ((s = find_sess(kind, id)) != NULL)
		stop_sess(s);
	pthread_mutex_unlock(&miolock);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_startErrorSession_1native(JNIEnv *env, jobject self,
                                                               jstring prev)
{
	return start(env, K_ERROR, prev);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_attachErrorSession(JNIEnv *env, jobject self, jint drv,
                                                        jint id, jint ch, jint flags)
{
	return attach(K_ERROR, id, drv, ch, flags, 1);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_detachErrorSession(JNIEnv *env, jobject self, jint drv,
                                                        jint id, jint ch, jint flags)
{
	return attach(K_ERROR, id, drv, ch, flags, 0);
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_stopErrorSession_1native(JNIEnv *env, jobject self,
                                                              jint id)
{
	stop(K_ERROR, id);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_startEventSession_1native(JNIEnv *env, jobject self,
                                                               jstring prev)
{
	return start(env, K_EVENT, prev);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_attachEventSession(JNIEnv *env, jobject self, jint drv,
                                                        jint id, jint ch, jint flags)
{
	return attach(K_EVENT, id, drv, ch, flags, 1);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_detachEventSession(JNIEnv *env, jobject self, jint drv,
                                                        jint id, jint ch, jint flags)
{
	return attach(K_EVENT, id, drv, ch, flags, 0);
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_stopEventSession_1native(JNIEnv *env, jobject self,
                                                              jint id)
{
	stop(K_EVENT, id);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_startSyncSession_1native(JNIEnv *env, jobject self,
                                                              jstring prev)
{
	return start(env, K_SYNC, prev);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_attachSyncSession_1native(JNIEnv *env, jobject self,
                                                               jint id, jint ch, jint flags)
{
	return attach(K_SYNC, id, 0, ch, flags, 1);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_detachSyncSession_1native(JNIEnv *env, jobject self,
                                                               jint id, jint ch, jint flags)
{
	return attach(K_SYNC, id, 0, ch, flags, 0);
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_MioCard_stopSyncSession_1native(JNIEnv *env, jobject self,
                                                             jint id)
{
	stop(K_SYNC, id);
}

/* the next queued event into evInf (session id, channel, code) and its kind; 0 after 100 ms */
JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_MioCard_getEvent(JNIEnv *env, jclass cls, jintArray evInf)
{
	struct timespec until;
	struct event e = { 0, 0, 0, 0 };
	jint v[3];
	int n;

	clock_gettime(CLOCK_REALTIME, &until);
	until.tv_nsec += 100000000L;
	if (until.tv_nsec >= 1000000000L) {
		until.tv_sec++;
		until.tv_nsec -= 1000000000L;
	}
	pthread_mutex_lock(&miolock);
	while (qlen == 0 && pthread_cond_timedwait(&evcond, &miolock, &until) != ETIMEDOUT)
		;
	if (qlen > 0) {
		e = queue[qhead];
		qhead = (qhead + 1) % MAX_QUEUE;
		qlen--;
	}
	pthread_mutex_unlock(&miolock);
	if (e.kind != 0 && evInf != NULL) {
		v[0] = e.sess;
		v[1] = e.chan;
		v[2] = e.code;
		n = (*env)->GetArrayLength(env, evInf);
		(*env)->SetIntArrayRegion(env, evInf, 0, n < 3 ? n : 3, v);
	}
	return e.kind;
}
