/*
 * Stand-in for the VHD module of the controller's native library mjsys, as far as a PC-side
 * SwModule on the target needs it to find process variables by name (getVariables,
 * getVariablesByName): sessions (start 102, stop 104, reset 106, info 108) and addresses by
 * name (134) over the SVI servers of svi.c. RES getModNb gives MJ_VHD_PROG for "VHD"; smi.c
 * hands calls to that program here, and the reply goes to the caller's queue. Other VHD
 * procedures answer SMI_E_PROC.
 */
#include "mjsys.h"

#include <pthread.h>
#include <string.h>
#include <time.h>

#define MAX_SESSIONS 64
#define USER_LEN     44
#define MAX_DATA     2016       /* what an SmiClient takes of a reply */

/* M1ErrorConstants codes with the VHD source (M_ES_VHD) */
#define VHD_E_USERID  ((int32_t) 0x80050131)
#define VHD_E_FULL    ((int32_t) 0x8005013B)
#define VHD_E_ADDR    ((int32_t) 0x80050130)

struct session {
	int id;                     /* 0: slot free */
	char name[USER_LEN];
	uint32_t start;
};

static struct session sessions[MAX_SESSIONS];
static pthread_mutex_t vlock = PTHREAD_MUTEX_INITIALIZER;
static int next_user = 1;

/* with vlock held */
static struct session *session(int id, const char *name)
{
	int i;

	for (i = 0; i < MAX_SESSIONS; i++)
		if (sessions[i].id != 0
		    && (id != 0 ? sessions[i].id == id : strcmp(sessions[i].name, name) == 0))
			return &sessions[i];
	return NULL;
}

static void user_name(const unsigned char *in, int len, char *n)
{
	int k = len < USER_LEN - 1 ? len : USER_LEN - 1;

	memset(n, 0, USER_LEN);
	if (k > 0)
		memcpy(n, in, k);
}

int mj_vhd_call(int caller, int xid, int proc, const unsigned char *in, int len)
{
	unsigned char out[MAX_DATA];
	char n[USER_LEN];
	struct session *s;
	int status = 0, size = 4, ret = 0, i;

	memset(out, 0, sizeof out);
	pthread_mutex_lock(&vlock);
	switch (proc) {
	case 102:                   /* start: user name, delay, mode -> user id */
		user_name(in, len, n);
		s = session(0, n);      /* the new session takes the name over */
		if (s != NULL)
			s->id = 0;
		for (i = 0; i < MAX_SESSIONS && sessions[i].id != 0; i++)
			;
		if (i == MAX_SESSIONS) {
			ret = VHD_E_FULL;
			break;
		}
		sessions[i].id = next_user++;
		strcpy(sessions[i].name, n);
		sessions[i].start = (uint32_t) time(NULL);
		mj_put32(out + 4, sessions[i].id);
		size = 8;
		break;
	case 104:                   /* stop: user id */
	case 106:                   /* reset: user id (no watch lists here to end) */
		s = len >= 4 ? session((int) mj_get32(in), "") : NULL;
		if (s == NULL)
			ret = VHD_E_USERID;
		else if (proc == 104)
			s->id = 0;
		break;
	case 108:                   /* info: user id, or 0 and the name -> name, id, start */
		user_name(len > 4 ? in + 4 : in, len - 4, n);
		s = len >= 4 ? session((int) mj_get32(in), n) : NULL;
		if (s == NULL) {
			ret = VHD_E_USERID;
			break;
		}
		mj_putstr(out + 4, s->name, USER_LEN);
		mj_put32(out + 4 + USER_LEN, s->id);
		mj_put32(out + 8 + USER_LEN, s->start);
		size = 12 + USER_LEN;
		break;
	case 134: {                 /* addresses: user id, count, names -> 0, address, format, length */
		int count = len >= 8 ? (int) mj_get32(in + 4) : 0, k = 8;
		if (len < 8 || session((int) mj_get32(in), "") == NULL) {
			ret = VHD_E_USERID;
			break;
		}
		size = 8;
		for (i = 0; i < count && size + 12 <= MAX_DATA; i++) {
			char name[128];
			int f = 0, l = 0, j = 0;
			while (k < len && in[k] != 0 && j < (int) sizeof name - 1)
				name[j++] = (char) in[k++];
			name[j] = 0;
			while (k < len && in[k] != 0)
				k++;
			k++;
			if (mj_svi_find(name, out + size, &f, &l) != 0) {
				memset(out + size, 0xff, 8);    /* address -1 */
				ret = VHD_E_ADDR;
			}
			mj_put16(out + size + 8, (uint16_t) f);
			mj_put16(out + size + 10, (uint16_t) l);
			size += 12;
		}
		break;
	}
	default:
		status = MJ_SMI_E_PROC;
		size = 0;
		break;
	}
	pthread_mutex_unlock(&vlock);
	if (status == 0)
		mj_put32(out, ret);
	return mj_post(caller, MJ_FLAG_REPLY, xid, status, MJ_VHD_PROG, status, MJ_VHD_PROG, 2,
	               out, size);
}
